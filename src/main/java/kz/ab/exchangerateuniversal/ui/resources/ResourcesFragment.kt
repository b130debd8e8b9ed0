/*
 * Shows a list of resource prices and lets the user share them as text. When the view is created,
 * it reuses MainActivity's resources_2 list if that list is non-empty; otherwise it shows the
 * refresh spinner and asks ResourcesViewModel to load the list. Each emission of resourcesLiveData
 * stops the spinner, stores the list on the activity and in this fragment, and builds a fresh
 * adapter. Pull-to-refresh triggers the same load.
 */
package kz.ab.exchangerateuniversal.ui.resources

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.onesignal.OneSignal
import io.appmetrica.analytics.AppMetrica
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesBinding
import kz.ab.exchangerateuniversal.model.ResourcesModel
import kz.ab.exchangerateuniversal.utils.Constant

class ResourcesFragment : Fragment() {

    private lateinit var viewModel: ResourcesViewModel
    private var _binding: FragmentResourcesBinding? = null

    /**
     * Throws if _binding is still null, that is, before onCreateView has run.
     */
    private val binding get() = _binding!!

    private lateinit var mActivity: MainActivity
    /**
     * Replaced wholesale, from the activity cache or the view model, rather than mutated; the
     * share action reads it.
     */
    var resources: MutableList<ResourcesModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        mActivity = context as MainActivity
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_share) {
            // One line per item, such as "Gold - 1900 $", then a blank line and the share URL with
            // the package name appended; an empty list leaves only the heading and the URL.
            var allText: String = getString(R.string.s_resources) + "\n"
            for (resourcesModel: ResourcesModel in resources) {
                allText += resourcesModel.name + " - " + resourcesModel.value + " $\n"

            }
            allText += "\n" + Constant.shareUrl + mActivity.packageName
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_SUBJECT, "Subject/Title")
            share.putExtra(Intent.EXTRA_TEXT, allText)
            startActivity(Intent.createChooser(share, ""))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Makes the activity rebuild its options menu, so the share item added in
        // onCreateOptionsMenu is dropped.
        mActivity.invalidateOptionsMenu()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_resources, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel =
            ViewModelProvider(this).get(ResourcesViewModel::class.java)

        _binding = FragmentResourcesBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        OneSignal.promptForPushNotifications()
        AppMetrica.reportEvent("Ресурсы")

        // The activity-held list works as a cache across fragment instances, so revisiting this
        // screen skips the load.
        if (mActivity.resources_2.isNotEmpty()) {
            resources = mActivity.resources_2
            setAdapter()
        } else {
            binding.swipeResourcesRefreshLayout.isRefreshing = true
            viewModel.getResources("https://www.rates-service.example/api/resources/resources.json")
        }
        // Runs in both branches, so refresh and the observer are attached even when cached data is
        // shown.
        initViews()
    }

    private fun initViews() {
        binding.swipeResourcesRefreshLayout.setOnRefreshListener {
            viewModel.getResources("https://www.rates-service.example/api/resources/resources.json")
        }

        // Bound to viewLifecycleOwner, so the observer goes away with the view and is not
        // duplicated when the view is recreated.
        viewModel.resourcesLiveData.observe(viewLifecycleOwner, {
            binding.swipeResourcesRefreshLayout.isRefreshing = false
            mActivity.resources_2 = it
            resources = it
            setAdapter()
        })
    }

    private fun setAdapter() {
        // A new adapter per list keeps the adapter's list equal to resources without any notify
        // calls.
        val adapter = ResourcesAdapter(resources)

        // RecyclerView
        val recyclerView = binding.rvResources
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
    }
}
