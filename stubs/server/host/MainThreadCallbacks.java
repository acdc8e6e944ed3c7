// The host's part of Android's result delivery: on a device Retrofit hands the results of enqueued calls to
// the main thread, because it sees it runs on Android (java.vm.name "Dalvik"); Robolectric's JVM reports its
// own name, so Retrofit would call back on its network threads. install() lets Retrofit pick its Android
// platform (callbacks posted to the main looper) in the running sandbox.
package host;

public final class MainThreadCallbacks {
    private MainThreadCallbacks() {
    }

    /** Call before the app builds its first Retrofit client in this sandbox; later calls do nothing. */
    public static void install() {
        synchronized (System.getProperties()) {
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, MainThreadCallbacks.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                // The JVM's own name comes back at once, while on a device java.vm.name stays
                // Dalvik for all code.
                System.setProperty("java.vm.name", vmName);
            }
        }
    }
}
