/*
 * Reports whether usage is active for one SDK key, globally, both or neither, by asking a
 * UsageController created from the application context. createComponent registers the tracker with
 * the component framework, declares Context as a required dependency and leaves construction to
 * UsageTrackerFactory.
 */
package components.usage;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class AppUsageTracker implements UsageTracker {

    private UsageController controller;

    AppUsageTracker(final Context context) {
        this.controller = UsageController.create(context);
    }

    public static Component<UsageTracker> createComponent() {
        final Component.Builder builder = Component.builder(UsageTracker.class);
        builder.add(Dependency.required(Context.class));
        builder.factory(UsageTrackerFactory.getInstance());
        return builder.build();
    }

    @Override
    public UsageState getUsageState(final String sdkKey) {
        // Both checks take the same timestamp, so they judge one instant; for example, an inactive
        // SDK with active global usage yields GLOBAL.
        final long currentTime = System.currentTimeMillis();

        final boolean sdkActive = controller.isSdkActive(sdkKey, currentTime);
        final boolean globalActive = controller.isGlobalActive(currentTime);

        if (sdkActive && globalActive) {
            return UsageState.COMBINED;
        } else if (globalActive) {
            return UsageState.GLOBAL;
        } else if (sdkActive) {
            return UsageState.SDK;
        }

        return UsageState.NONE;
    }

}
