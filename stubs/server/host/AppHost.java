// Stand-in for the parts of Android that start and drive the app (the launcher, the activity and service
// manager, the message loop and the screen), on Robolectric; used by the start command and the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.SplashActivity_;
import com.ixbeno.pocketguide.network.UpdateService_;

import contentserver.ContentServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

public final class AppHost {
    public static final long TIMEOUT_MS = 60_000;

    private AppHost() {
    }

    /** Runs the main loop (and its clock) until the condition holds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Unlike Android's loop, which has no deadline, waiting more than 60 seconds of
                // wall time fails with an AssertionError.
                throw new AssertionError("timed out waiting for the app");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /** Runs the main loop for the given time of the app's clock. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /** Starts each service the app asked for, as Android would, and runs it until it stops itself. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type;
            try {
                type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            runService(type, intent);
            idle(500);
        }
    }

    /**
     * The quick way for tests to get synced content: runs the app's own content sync (UpdateService_,
     * as MainActivity_ starts it) against the server stand-in, without any screen, until it stops and
     * its SUCCESS or FAILURE broadcast (sent just after the service stops itself) has arrived.
     */
    public static void syncContent() {
        MainThreadCallbacks.install();
        ContentServer.start();
        AtomicBoolean ended = new AtomicBoolean();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.set(true);
            }
        };
        IntentFilter filter = new IntentFilter("com.mobile5.arris.network.SUCCESS_ACTION");
        filter.addAction("com.mobile5.arris.network.FAILURE_ACTION");
        RuntimeEnvironment.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        try {
            runService(UpdateService_.class, new Intent(RuntimeEnvironment.getApplication(), UpdateService_.class));
            idleUntil(ended::get);
        } finally {
            RuntimeEnvironment.getApplication().unregisterReceiver(receiver);
        }
    }

    private static void runService(Class<? extends Service> type, Intent intent) {
        // Every start gets flags 0 and start id 1, and the service is destroyed once it stops
        // itself. On Android a service that never stops itself keeps running; here idleUntil then
        // times out.
        ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /** Launches the launcher activity and follows it to the main screen, running the sync it starts. */
    public static ActivityController<MainActivity_> start() {
        ActivityController<MainActivity_> main = launch();
        runStartedServices();
        return main;
    }

    /**
     * Launches the launcher activity and follows it to the main screen; a sync it starts is left waiting
     * for runStartedServices(), so a test can see the screen while the update is pending.
     */
    public static ActivityController<MainActivity_> launch() {
        MainThreadCallbacks.install();
        ContentServer.start();
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The splash screen is destroyed as soon as it starts another activity, whether or not it
        // finished itself. Only that first started activity is followed.
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity_.class, next).setup();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The size of the window the app runs in (Robolectric's default screen).
        int width = view.getWidth();
        int height = view.getHeight();
        // Lists fill their rows in the layout pass and then ask for another one.
        for (int pass = 0; pass < 3; pass++) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
            idle(100);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
