/*
 * Runs the whole app in Robolectric against a local stub server and saves a PNG of the drawn
 * screen. The server is started first and its port goes into the rates.api.base property before
 * MainActivity is built. Any navigation to a destination named by start.destination happens only
 * after an idle. The final idle lets the screen settle before the decor view is drawn into a
 * bitmap.
 */
package kz.ab.exchangerateuniversal

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.findNavController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.RatesApiServer
import java.io.File
import java.time.Duration

/**
 * The README's start command, not a test (surefire runs it only when named with -Dtest=StartApp): serves
 * stubs/data, launches MainActivity against it, opens -Dstart.destination if given, writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = RatesApiServer(File("stubs/data"))
        // start() returns the port, and the property must be set before buildActivity so that the
        // app's first requests reach this server.
        System.setProperty("rates.api.base", "http://127.0.0.1:" + server.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val destination = System.getProperty("start.destination").orEmpty()
        if (destination.isNotEmpty()) {
            idle()
            activity.findNavController(R.id.nav_host_fragment)
                .navigate(activity.resources.getIdentifier(destination, "id", activity.packageName))
        }
        idle()
        val root = activity.window.decorView
        // Sized from the laid-out decor view: 360x640 dp at xhdpi under the class config gives
        // 720x1280 pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screen-${destination.ifEmpty { "home" }}.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${out.absolutePath}")
        server.stop()
    }

    /**
     * Thirty rounds of 100 ms looper time plus a 50 ms real sleep give both posted tasks and other
     * threads time to finish.
     */
    private fun idle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}
