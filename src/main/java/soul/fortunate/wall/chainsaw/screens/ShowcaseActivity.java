/*
 * Shows the cached photo list full screen in a pager, with buttons that favourite, save, share or
 * set as wallpaper the photo on screen. mPhoto holds that photo. It is first set from the
 * "position" extra and then on every page selection, and every action reads it. Save, share and
 * wallpaper each fetch the image through Glide, then hand it to PhotoDownloader or PhotoCopy, with
 * the progress dialog shown and hidden around the work. Their success paths end in a LuckyMoney
 * popup. Saving first passes a storage-permission step whose EasyPermissions callbacks lead back
 * to savePhoto.
 */
package soul.fortunate.wall.chainsaw.screens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import soul.fortunate.wall.chainsaw.R;
import soul.fortunate.wall.chainsaw.data.DataHelper;
import soul.fortunate.wall.chainsaw.data.PhotoListCacher;
import soul.fortunate.wall.chainsaw.data.PhotoModel;
import soul.fortunate.wall.chainsaw.luckymoney.LuckyMoney;
import soul.fortunate.wall.chainsaw.luckymoney.callback.PopupAdsListener;
import soul.fortunate.wall.chainsaw.worker.PhotoCopy;
import soul.fortunate.wall.chainsaw.worker.PhotoDownloader;

public class ShowcaseActivity extends BaseSoulActivity implements EasyPermissions.PermissionCallbacks {

    private final String TAG = getClass().getSimpleName();
    /**
     * Request code passed to EasyPermissions; onPermissionsGranted does not check it, so any grant
     * leads to a save.
     */
    private final int EXTERNAL_STORAGE_PERM_CODE = 1;
    private final int REQUEST_SET_WALLPAPER_CODE = 2;
    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.img_like)
    public ImageView mImgLike;
    private Context mContext;
    /**
     * Replaced in onCreate by the cached list, which is the same list the adapter pages through,
     * so a page position is also an index here.
     */
    private ArrayList<PhotoModel> mPhotoList = new ArrayList<>();
    /**
     * Photo on screen, kept in step with the pager by onPageSelected; every button action reads
     * it.
     */
    private PhotoModel mPhoto;
    private CustomProgressDialog mProgressDialog;
    /**
     * Content Uri of the copied file most recently offered to the set-as chooser.
     */
    private Uri mWallpaperUri;

    @OnClick(R.id.btn_tool_back)
    public void exit() {
        finish();
    }

    @Override
    public void hideProgressDialog() {
        // Exceptions from dismiss are swallowed, so hiding is best effort and never crashes a
        // callback.
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_showcase);
        // Binding must follow setContentView so the views exist; it fills viewPager and mImgLike
        // and wires every button.
        ButterKnife.bind(this);
        mContext = this;
        mProgressDialog = new CustomProgressDialog();
        // Any exception in setup is swallowed. For example, position 5 with three cached photos
        // makes get throw, so the adapter is never set and mPhoto stays unset.
        try {
            // The extra defaults to 0, the first photo, when it is absent.
            int position = getIntent().getIntExtra("position", 0);
            mPhotoList = PhotoListCacher.getInstance().getCacheList();
            mPhoto = mPhotoList.get(position);
            viewPager.setAdapter(new PhotoFullscreenAdapter(this, mPhotoList, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
                @Override
                public void OnPhotoViewClick() {
                }
            }));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The pager's position indexes mPhotoList directly because the adapter was
                    // given that same list.
                    mPhoto = mPhotoList.get(position);
                    // Favourite status is looked up by thumbnail, so the icon reflects that key
                    // rather than the full path.
                    if (DataHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
                        mImgLike.setImageResource(R.drawable.ic_feature_like);
                    } else {
                        mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
                    }
                    // A popup request is made on every page selection, including one caused by
                    // setCurrentItem below.
                    LuckyMoney.getInstance().showPopup(new PopupAdsListener() {
                        @Override
                        public void OnShowFail() {

                        }

                        @Override
                        public void OnClose() {

                        }
                    });
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // The listener is already attached, so moving to a position other than 0 runs
            // onPageSelected. The explicit icon update below covers position 0, where the selected
            // page does not change.
            viewPager.setCurrentItem(position);
            if (DataHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
                mImgLike.setImageResource(R.drawable.ic_feature_like);
            } else {
                mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
            }
        } catch (Exception e) {
        }
    }


    @OnClick(R.id.btn_favorite)
    public void onFeatureFavoriteClick() {
        // Toggles the state: the icon is switched first, then the photo is removed from or added
        // to the favourites.
        if (DataHelper.getInstance().isFavourite(mPhoto.getThumbnail())) {
            mImgLike.setImageResource(R.drawable.ic_feature_not_like_black);
            DataHelper.getInstance().removeFavourite(mPhoto);
        } else {
            mImgLike.setImageResource(R.drawable.ic_feature_like);
            DataHelper.getInstance().insertFavourite(mPhoto);
        }
    }

    @OnClick(R.id.btn_download)
    public void onFeatureSaveClick() {
        // Saving always goes through the permission step, which calls savePhoto directly when no
        // request is needed.
        requestStoragePermission();
    }

    @OnClick(R.id.btn_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_set_wallpaper)
    public void onFeatureWallpaperClick() {
        // downloadOnly gives Glide's file for the photo. The progress dialog here appears only
        // once that file is ready, unlike save and share, which show it before loading.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                showProgressDialog();
                new PhotoCopy(mContext, resource, new PhotoCopy.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String path) {
                        hideProgressDialog();
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Takes the text after the last dot as the extension; "a/b.jpg" gives
                        // "jpg". With no dot, lastIndexOf returns -1 and the whole path is used.
                        String extensionFile = path.substring(path.lastIndexOf('.') + 1);
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFile);
                        // The authority string must match the FileProvider declared for the app,
                        // or getUriForFile throws.
                        mWallpaperUri = FileProvider.getUriForFile(mContext, "soul.fortunate.wall.chainsaw", new File(path));
                        intent.setDataAndType(mWallpaperUri, mimeType);
                        // The MIME type is sent both as the intent type and as a "mimeType" extra.
                        intent.putExtra("mimeType", mimeType);
                        List<ResolveInfo> resInfoList = getPackageManager()
                                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        // Every activity able to handle the intent is granted read access to the
                        // Uri explicitly, in addition to the flag on the intent.
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        // The chooser is titled with the set_as string and started for a result
                        // under REQUEST_SET_WALLPAPER_CODE.
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), REQUEST_SET_WALLPAPER_CODE);
                        LuckyMoney.getInstance().showPopup(new PopupAdsListener() {
                            @Override
                            public void OnShowFail() {

                            }

                            @Override
                            public void OnClose() {

                            }
                        });
                    }
                }).execute();
            }
        });
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog appears only for a permanent denial. After an ordinary denial
        // nothing happens, and tapping save asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any grant reaching this callback starts the save.
        savePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what makes EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestStoragePermission() {
        // From API 33 on, saving goes ahead without asking for the storage permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savePhoto();
        } else {
            // Below that level, saving needs the write permission.
            String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (EasyPermissions.hasPermissions(this, perm)) {
                savePhoto();
            } else {
                // per_desc is the rationale text. The user's answer comes back through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, getString(R.string.per_desc), EXTERNAL_STORAGE_PERM_CODE, perm);
            }
        }
    }

    private void savePhoto() {
        // The dialog is shown before the bitmap load starts and is hidden by the saver callbacks.
        showProgressDialog();
        Glide.with(mContext).asBitmap().load(mPhoto.getPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The current time becomes the file name. hh is a 12-hour hour, and the pattern
                // has no AM/PM field.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss");
                // The thread-pool executor runs the save alongside other AsyncTasks instead of
                // waiting in the default serial queue.
                new PhotoDownloader(mContext, resource, "Wallpaper",
                        timeStampFormat.format(new Date()), new PhotoDownloader.ImageSaverListener() {
                    @Override
                    public void onSaveSuccess(final String path) {
                        // The dialog stays up for one more second after success before it is
                        // hidden, the message is shown and the popup is requested.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                // The message ends with the parent directory of the saved file,
                                // taken from path.
                                Toast.makeText(mContext, getString(R.string.save_success) + new File(path).getParent(), Toast.LENGTH_LONG).show();
                                LuckyMoney.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onSaveFail(String from, String message) {
                        // On failure the dialog is hidden at once and no popup is requested.
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.save_fail), Toast.LENGTH_LONG).show();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    private void sharePhoto() {
        showProgressDialog();
        // Sharing copies Glide's downloaded file through PhotoCopy and offers it through a content
        // Uri, as the wallpaper flow does.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                new PhotoCopy(mContext, resource, new PhotoCopy.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String path) {
                        // The share chooser opens one second after the copy succeeds.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Uses the same FileProvider authority as the wallpaper flow.
                                Uri photoUri = FileProvider.getUriForFile(mContext, "soul.fortunate.wall.chainsaw", new File(path));
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                // The chooser is created with an empty title.
                                mContext.startActivity(Intent.createChooser(shareIntent, ""));
                                // The dialog is hidden only after the chooser has been started.
                                hideProgressDialog();
                                LuckyMoney.getInstance().showPopup(new PopupAdsListener() {
                                    @Override
                                    public void OnShowFail() {

                                    }

                                    @Override
                                    public void OnClose() {

                                    }
                                });
                            }
                        }, 1000);
                    }
                }).execute();
            }
        });
    }

    @Override
    public void showProgressDialog() {
        // The dialog is added under the tag "progress" through the support fragment manager.
        mProgressDialog.show(getSupportFragmentManager(), "progress");
    }
}
