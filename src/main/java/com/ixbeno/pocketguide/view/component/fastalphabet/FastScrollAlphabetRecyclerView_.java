package com.ixbeno.pocketguide.view.component.fastalphabet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import j.a.a.e.c_2;

public final class FastScrollAlphabetRecyclerView_ extends FastScrollAlphabetRecyclerView implements j.a.a.e.a {

    private boolean alreadyInflated;

    private final c_2 injector;

    public FastScrollAlphabetRecyclerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        alreadyInflated = false;
        injector = new c_2();
        injectDependencies();
    }

    private void injectDependencies() {
        // Nothing runs between the two calls; the returned value is passed straight back.
        c_2 previousNotifier = c_2.c(injector);

        c_2.c(previousNotifier);
    }

    @Override
    public <T extends View> T k(int id) {
        return findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        // Guards injector.a so it runs only on the first onFinishInflate.
        if (!alreadyInflated) {
            alreadyInflated = true;
            injector.a(this);
        }
        super.onFinishInflate();
    }


    // reset the touch state after a short delay
    @Override
    void resetTouchState() {
        j.a.a.b.d("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs the base reset rather than this override, which
                // would otherwise reschedule itself endlessly.
                FastScrollAlphabetRecyclerView_.super.resetTouchState();
            }
        }, 100L);
    }
}
