/*
 * Screen contract driven by IntentionPresenter: loading message, then data.
 */
package app.view;

import app.base.BaseView;
import i.x.box.bean.IntetionBeam;

public interface IntentionView extends BaseView {
    void showLoading(String title, String msg);

    void showIntention(IntetionBeam list);
}
