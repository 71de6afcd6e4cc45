/*
 * Runs once at process start to set up shared singletons: Nothing, SPUtil and the photo database
 * get the application context, then OneSignal is started, given its app id from a string resource
 * and tagged with the package name.
 */
package soul.fortunate.wall.chainsaw;

import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.donotcare.Nothing;
import soul.fortunate.wall.chainsaw.soulutilities.SPUtil;

public class SoulApp extends MultiDexApplication {

  @Override
  public void onCreate() {
    super.onCreate();

    Nothing.getInstance().init(this);

    SPUtil.getInstance().init(this);

    DataHelper.getInstance().initDatabase(this);

    OneSignal.initWithContext(this);
    OneSignal.setAppId(getString(R.string.onesignal_push));
    OneSignal.sendTag("pkg_name", "soul.fortunate.wall.chainsaw");
  }
}
