/*
 * Shows the crypto rates screen with native ads mixed into the list. When the view is created, it
 * reuses rates cached on MainActivity; if there are none, it shows the refresh spinner and asks
 * CryptoViewModel to fetch them, and pull-to-refresh fetches again. Each result from
 * cryptoLiveData is cached on the activity, copied into list, and shown through a new
 * CryptoAdapter, which triggers a native-ad request when the activity's rewardedOn is set. Ads
 * that arrive on nativeAdsLiveData are inserted into that same list, and the adapter is notified
 * of each insertion.
 */
package kz.ab.exchangerateuniversal.ui.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.nativead.NativeAd
import io.appmetrica.analytics.AppMetrica
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.databinding.FragmentCryptoBinding
import kz.ab.exchangerateuniversal.model.CryptoModel

class CryptoFragment : Fragment() {

    private var _binding: FragmentCryptoBinding? = null
    /**
     * The binding is valid only between onCreateView and onDestroyView, which sets _binding back
     * to null.
     */
    private val binding get() = _binding!!
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: CryptoViewModel
    var crypto: List<CryptoModel> = ArrayList()
    /**
     * The adapter holds this very list, so adding ads to it and notifying the adapter is enough to
     * show them.
     */
    var list: MutableList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a MainActivity, because its cached rates and rewardedOn flag are read
        // later.
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel =
            ViewModelProvider(this).get(CryptoViewModel::class.java)

        _binding = FragmentCryptoBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppMetrica.reportEvent("Криптовалюта")

        // Cached rates skip the network call, and the spinner shown otherwise is turned off when
        // cryptoLiveData delivers.
        if (mActivity.crypto.isNotEmpty()) {
            crypto = mActivity.crypto
            list.clear()
            list.addAll(crypto)
            setAdapter()
        } else {
            binding.swipeCryptoRefreshLayout.isRefreshing = true
            viewModel.getCrypto("https://rates.example/api/resources/cryptocurrency.json")
        }

        initViews()
    }

    private fun initViews() {

        binding.swipeCryptoRefreshLayout.setOnRefreshListener {
            viewModel.getCrypto("https://rates.example/api/resources/cryptocurrency.json")
        }

        // Both observers are tied to the view lifecycle, so they stop before _binding is cleared.
        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, {
            insertAds(it)
        })

        viewModel.cryptoLiveData.observe(viewLifecycleOwner, { rates ->
            binding.swipeCryptoRefreshLayout.isRefreshing = false
            mActivity.crypto = rates
            crypto = rates
            // Clearing the list also drops any ads inserted earlier; new ones come only after
            // setAdapter requests ads again.
            list.clear()

            list.addAll(crypto)
            setAdapter()
        })
    }

    // Places up to four native ads at fixed positions in the list, only where a coin item sits
    private fun insertAds(ads: List<NativeAd>) {

        // The slots are checked against the list as it grows. With 30 coins: the first ad goes in
        // at 8 (31 entries), then 17 (32), then 25 (33), and the fourth is skipped because the
        // size is not above 33. The CryptoModel check keeps a second delivery of ads from stacking
        // onto slots that already hold one.
        if (list.isNotEmpty() && ads.isNotEmpty()) {
            // An exception while inserting is logged, and the remaining slots are skipped.
            try {

                if (list.size > 8 && list[8] is CryptoModel) {
                    list.add(8, ads[0])
                    binding.rvCrypto.adapter?.notifyItemInserted(8)
                }

                if (list.size > 17 && ads.size > 1 && list[17] is CryptoModel) {
                    list.add(17, ads[1])
                    binding.rvCrypto.adapter?.notifyItemInserted(17)
                }

                if (list.size > 25 && ads.size > 2 && list[25] is CryptoModel) {
                    list.add(25, ads[2])
                    binding.rvCrypto.adapter?.notifyItemInserted(25)
                }

                if (list.size > 33 && ads.size > 3 && list[33] is CryptoModel) {
                    list.add(33, ads[3])
                    binding.rvCrypto.adapter?.notifyItemInserted(33)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setAdapter() {

        binding.rvCrypto.apply {
            // A fresh layout manager and adapter are set on each rates result, so the whole list
            // is rebound from the current contents of list.
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            adapter =
                CryptoAdapter(list)
        }

        // Native ads are requested only when rewardedOn is set on the activity; the results arrive
        // through nativeAdsLiveData.
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }
}
