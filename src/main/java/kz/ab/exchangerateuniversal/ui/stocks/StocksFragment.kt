/*
 * Shows the stocks list, using the activity's cached stocks when present and otherwise having
 * StocksViewModel fetch them with the refresh spinner on. Each stocks result replaces the list, is
 * cached on the activity and gets a new adapter. setAdapter then asks for ads, and ads that arrive
 * later are inserted into the same list.
 */
package kz.ab.exchangerateuniversal.ui.stocks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import kz.ab.exchangerateuniversal.MainActivity
import kz.ab.exchangerateuniversal.databinding.FragmentStocksBinding
import kz.ab.exchangerateuniversal.model.StocksModel
import kz.ab.exchangerateuniversal.utils.Constant

/**
 * Stocks list, built like CryptoFragment: the activity's cached stocks or a fetch, pull to refresh,
 * and native ads at fixed positions.
 */
class StocksFragment : Fragment() {

    private var _binding: FragmentStocksBinding? = null
    private val binding get() = _binding!!
    private lateinit var mActivity: MainActivity
    private lateinit var viewModel: StocksViewModel
    /**
     * Stocks and ads in display order. setAdapter hands it to StocksAdapter, and insertAds adds to
     * it in place.
     */
    var list: MutableList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be hosted by MainActivity, or this cast throws ClassCastException.
        mActivity = context as MainActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(StocksViewModel::class.java)
        _binding = FragmentStocksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (mActivity.stocks.isNotEmpty()) {
            list.clear()
            list.addAll(mActivity.stocks)
            setAdapter()
        } else {
            // The spinner stays on until stocksLiveData delivers.
            binding.swipeStocksRefreshLayout.isRefreshing = true
            viewModel.getStocks(Constant.STOCKS_URL)
        }

        // Observers attach after getStocks is called. LiveData still delivers the latest value
        // once the view's lifecycle is active, so the result is not missed.
        initViews()
    }

    private fun initViews() {
        binding.swipeStocksRefreshLayout.setOnRefreshListener {
            viewModel.getStocks(Constant.STOCKS_URL)
        }

        // Both ad LiveData feed insertAds; positions that already hold an ad are skipped.
        viewModel.nativeAdsLiveData.observe(viewLifecycleOwner, { insertAds(it) })
        viewModel.nativeLiveData.observe(viewLifecycleOwner, { insertAds(it) })

        viewModel.stocksLiveData.observe(viewLifecycleOwner, { stocks ->
            binding.swipeStocksRefreshLayout.isRefreshing = false
            // Cached on the activity, so the next visit skips the fetch.
            mActivity.stocks = stocks
            // Rebuilding from the stocks drops ads inserted earlier; setAdapter asks for new ones.
            list.clear()
            list.addAll(stocks)
            setAdapter()
        })
    }

    // Places up to four ads at 8, 17, 25 and 33, only where a stock sits, so a repeat adds none.
    private fun insertAds(ads: List<Any>) {
        // Example: 20 stocks and 2 ads. Ad 0 goes to 8 and the size becomes 21; list[17] is still
        // a stock, so ad 1 goes to 17. A second call finds ads at 8 and 17 and adds nothing,
        // because each index counts earlier inserts.
        if (list.isEmpty() || ads.isEmpty()) return
        for ((i, index) in listOf(8, 17, 25, 33).withIndex()) {
            if (ads.size > i && list.size > index && list[index] is StocksModel) {
                list.add(index, ads[i])
                binding.rvStocks.adapter?.notifyItemInserted(index)
            }
        }
    }

    private fun setAdapter() {
        binding.rvStocks.apply {
            layoutManager = LinearLayoutManager(requireContext())
            hasFixedSize()
            // A new adapter for each stocks result; later ad inserts are reported to it through
            // notifyItemInserted.
            adapter = StocksAdapter(list, mActivity)
        }

        // Ads are requested only when rewardedOn is set.
        if (mActivity.rewardedOn) {
            viewModel.loadNative(mActivity)
        }
    }
}
