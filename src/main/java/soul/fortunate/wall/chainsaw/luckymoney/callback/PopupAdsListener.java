/*
 * Callback for one popup request: OnClose once a shown ad completes, OnShowFail when no ad is
 * shown.
 */
package soul.fortunate.wall.chainsaw.luckymoney.callback;

public interface PopupAdsListener {
    void OnClose();

    void OnShowFail();
}
