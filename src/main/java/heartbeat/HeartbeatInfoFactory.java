/*
 * Singleton factory the component container uses to build HeartbeatInfoImpl from the set of all
 * provided HeartbeatEntry components and the shared HeartbeatController.
 */
package heartbeat;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class HeartbeatInfoFactory implements ComponentFactory {

    private static final HeartbeatInfoFactory INSTANCE = new HeartbeatInfoFactory();

    private HeartbeatInfoFactory() { }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(final ComponentContainer container) {
        return new HeartbeatInfoImpl(container.setOf(HeartbeatEntry.class),
                HeartbeatController.getInstance());
    }

}
