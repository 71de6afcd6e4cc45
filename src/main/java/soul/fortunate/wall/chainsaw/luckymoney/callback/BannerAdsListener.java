/*
 * Callback a banner owner implements to hear that its banner failed to load.
 */
package soul.fortunate.wall.chainsaw.luckymoney.callback;

public interface BannerAdsListener {
    void OnLoadFail();
}
