/*
 * Base for the Robolectric app tests. Each test gets a fresh temporary folder served over HTTP by
 * RatesApiServer, whose address goes into the rates.api.base system property before the test body
 * runs. Tests write JSON or images into the folder, then launch MainActivity and drive it. idle
 * and idleUntil alternate between running the paused main looper and real sleeps, and the
 * remaining helpers reach the NavController, the shown fragment, on-screen texts and
 * pull-to-refresh.
 */
package kz.ab.exchangerateuniversal

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.RatesApiServer
import java.io.File
import java.time.Duration
import java.util.Base64

/** Base of the app tests: the rates API stand-in on a free port, serving a folder each test fills. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: RatesApiServer

    @Before
    fun startServer() {
        server = RatesApiServer(folder.root)
        // start returns the port it bound. The property is set before any test launches the
        // activity, so the first requests already reach this server.
        System.setProperty("rates.api.base", "http://127.0.0.1:" + server.start())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Missing directories are created. Writing the same path again replaces the answer, which
     * tests do before a refresh.
     */
    fun serve(path: String, json: String) = File(folder.root, path).run {
        parentFile!!.mkdirs()
        writeText(json)
    }

    /** A 1x1 PNG at [path], as the image paths (img/...) serve it. */
    fun servePng(path: String) = File(folder.root, path).run {
        parentFile!!.mkdirs()
        writeBytes(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="))
    }

    /** A small RUB country (the default of this package): rates, interbank, exchangers, symbols, resources. */
    fun serveRub() {
        // Currency symbols by code, which the rate rows use, as in 1 $ = 92.45 ₽.
        serve("api/Currency.json", """{"RUB":"₽","USD":"$","EUR":"€","KZT":"₸"}""")
        serve("api/Country.json", """["RUB","KZT"]""")
        // KZT has amount 100, so its 20.47 is the price of a hundred tenge, and its change is
        // empty.
        serve("api/NB/RUB.json", """[{"code":"USD","value":"92.45","amount":"1","change":"+0.31"},
            {"code":"EUR","value":"99.80","amount":"1","change":"-0.27"},{"code":"KZT","value":"20.47","amount":"100","change":""}]""")
        // One interbank rate, for USD.
        serve("api/IB/RUB.json", """[{"code":"USD","value":"92.50","change":"-0.10"}]""")
        // Two exchangers; the first also lists RUB itself, with buy and sell at 0.
        serve("api/exchangers/RUB.json", """[{"name":"Bank One","url":"https://www.bankone.example","time":"2025-06-02T09:00:00",
            "contacts":"+70000000001","currency":[{"code":"USD","buy":"91.80","sell":"93.40"},{"code":"EUR","buy":"98.90","sell":"100.90"},{"code":"RUB","buy":"0","sell":"0"}]},
            {"name":"Exchange Two","url":"https://www.two.example","time":"2025-06-02T10:00:00","contacts":"+70000000002",
            "currency":[{"code":"USD","buy":"92.05","sell":"93.10"},{"code":"EUR","buy":"99.20","sell":"100.60"}]}]""")
        serve("api/resources/resources.json", """[{"code":"GOLD","name":"Gold","value":"2345.60","change":"+12.40"}]""")
        serve("api/resources/cryptocurrency.json", """[{"code":"BTC","name":"Bitcoin","value":"67850.20","amount":"1","change":"+2.15"}]""")
        serve("api/resources/stocks.json", """[{"code":"AAPL","name":"Apple","value":"192.35","change":"+1.12"}]""")
    }

    /**
     * setup runs create, start and resume, and idle then lets the first requests answer.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Runs the main looper while OkHttp answers on its own threads. */
    fun idle(millis: Long = 1500) {
        // Each round advances the main looper's clock by 50 ms, running whatever is due. It then
        // sleeps 10 ms of real time so network threads can post their results.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // The condition is checked between 100 ms idle slices for up to ten seconds. The final
        // assertTrue fails the test if the condition never held.
        while (!condition() && System.currentTimeMillis() < end) idle(100)
        assertTrue(condition())
    }

    val MainActivity.nav: NavController get() = findNavController(R.id.nav_host_fragment)

    /** The fragment the navigation host shows now. */
    val MainActivity.screen: Fragment
        get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first()

    /**
     * Idling after the navigation lets the destination's first load settle before the fragment is
     * returned.
     */
    fun MainActivity.open(destination: Int, args: android.os.Bundle? = null): Fragment {
        nav.navigate(destination, args)
        idle()
        return screen
    }

    /** Every text shown under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Hidden subtrees, whether INVISIBLE or GONE, give nothing. EditText and Button count as
        // TextView, so their texts are included.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs a SwipeRefreshLayout's listener as a pull-down does. */
    fun pull(swipe: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
