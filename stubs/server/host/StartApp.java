// The start command's host part: starts the app in Robolectric against the server stand-ins and saves a
// picture of the main screen (mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        File png = AppHost.screenshot(AppHost.start().get(), new File("target/main-screen.png"));
        System.out.println("main screen: " + png.getAbsolutePath());
    }
}
