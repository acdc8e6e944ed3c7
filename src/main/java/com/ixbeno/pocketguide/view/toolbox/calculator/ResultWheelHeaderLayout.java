/*
 * Builds a vertical ResultWheelHeader from code. The constructor sets the orientation and
 * registers this view for view-change callbacks. create then inflates the
 * result_wheel_view_with_header layout into the instance and fires the notifier, and onViewChanged
 * fills the header and wheel fields from the inflated children. The inflated flag stops a second
 * onFinishInflate call from inflating the layout again. The plain constructor alone never inflates
 * anything, so headerView and wheelView stay unset unless create or onFinishInflate runs.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

public final class ResultWheelHeaderLayout
    extends ResultWheelHeader
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private boolean inflated = false;
    private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ResultWheelHeaderLayout(Context context) {
        super(context);
        initialize();
    }

    public static ResultWheelHeader create(Context context) {
        ResultWheelHeaderLayout instance = new ResultWheelHeaderLayout(context);
        instance.onFinishInflate();
        return instance;
    }

    private void initialize() {
        // The instance notifier is made current first, so the registration on the next line goes
        // to it and not to whichever notifier was current before.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        configureVertical();
        // Whatever the first replaceNotifier call returned is passed back afterwards, so the
        // earlier value is put back.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        wheelView = hasViews.internalFindViewById(R.id.resultWheelView);
        headerView = hasViews.internalFindViewById(R.id.header);
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.result_wheel_view_with_header, this);
            // Runs after inflate so the child ids can be found when onViewChanged looks them up.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }
}
