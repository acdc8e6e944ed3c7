/*
 * Singleton factory the component container calls to build an AppUsageTracker from the Context it
 * resolves. The private constructor keeps INSTANCE as the only instance.
 */
package components.usage;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class UsageTrackerFactory implements ComponentFactory {

    private static final UsageTrackerFactory INSTANCE = new UsageTrackerFactory();

    private UsageTrackerFactory() { }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer container) {
        return new AppUsageTracker(container.get(Context.class));
    }

}
