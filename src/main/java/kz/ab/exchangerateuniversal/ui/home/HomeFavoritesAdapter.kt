/*
 * Renders one mixed list of group titles, a filter header and currency rows, choosing each row's
 * kind from the runtime type of its element. Tapping a header button highlights it and asks the
 * callback to show all currencies or only favourites. Tapping a rate row saves or removes it as a
 * favourite under currentCountry, with the storage call picked by the callback's concrete fragment
 * type. In favourites-only mode the row is removed, and the callback is asked to reload the list.
 */
package kz.ab.exchangerateuniversal.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteGroupItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentFavoriteItemBinding
import kz.ab.exchangerateuniversal.databinding.FragmentFavoritesFilterHeaderBinding
import kz.ab.exchangerateuniversal.model.FavoritesModel
import kz.ab.exchangerateuniversal.ui.converter.ConverterFavoriteFragment
import kz.ab.exchangerateuniversal.utils.Constant

/**
 * rates may hold String titles, Int header markers and FavoritesModel rows in any order. isAll
 * says whether the list shows every currency or only favourites.
 */
class HomeFavoritesAdapter(
    private val rates: List<Any>, private val callback: HeaderClick, private val isAll: Boolean,
    private val names: Map<String, String>, private val currentCountry: String, private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The same object as callback, assigned in init.
     */
    private val mHeaderClick: HeaderClick

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder matches on.
     */
    private var CONTENT_TYPE = 0
    private val TITLE_TYPE = 1
    private val HEADER_TYPE = 2

    interface HeaderClick {
        fun onHeaderClick(isAll: Boolean)
    }

    /**
     * Any type other than content or header gets a title holder, so a new type added in
     * getItemViewType also needs its own branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CONTENT_TYPE) {
            //On-Screen content view holder.
            val binding : FragmentFavoriteItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.fragment_favorite_item,
                parent, false
            )

            FavoritesViewHolder(binding)
        } else if (viewType == HEADER_TYPE) {
            val binding : FragmentFavoritesFilterHeaderBinding  = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.fragment_favorites_filter_header,
                parent, false
            )

            FavoritesHeaderViewHolder(binding)
        } else {
            //Title view holder.
            val binding : FragmentFavoriteGroupItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.fragment_favorite_group_item,
                parent, false
            )

            TitleViewHolder(binding)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (getItemViewType(position) == CONTENT_TYPE) {
            //Content card. Add content to this card's widgets.
            val rate = rates[position] as FavoritesModel
            holder.itemView.visibility = View.VISIBLE
            (holder as FavoritesViewHolder).fragmentFavoriteItemBinding.txtName.text = rate.name

            // isFav is nullable: only true shows the filled star, while false or null shows the
            // outline.
            if (rate.isFav == true) {
                holder.fragmentFavoriteItemBinding.imgStar.setImageResource(R.drawable.ic_star_filled)
            } else {
                holder.fragmentFavoriteItemBinding.imgStar.setImageResource(R.drawable.ic_star)
            }

            holder.itemView.setOnClickListener {
                // In the all-currencies list a tap toggles the favourite. It saves the change,
                // flips isFav and redraws only this row.
                if (isAll) {
                    if (rate.isFav != true) {
                        if (callback is HomeFavoriteFragment) {
                            // The home screen stores rows whose isIB is true under an "IB_"
                            // prefix, so code USD is saved as IB_USD, apart from the plain USD
                            // entry. The converter store always uses the bare code.
                            val code = if (rate.isIB == true) "IB_${rate.code}" else rate.code
                            Constant.saveFavoriteCurrency(context, currentCountry, code)
                        } else if (callback is ConverterFavoriteFragment) {
                            Constant.saveFavoriteConverterCurrency(context, currentCountry, rate.code)
                        }

                        rate.isFav = true
                    } else {
                        if (callback is HomeFavoriteFragment) {
                            val code = if (rate.isIB == true) "IB_${rate.code}" else rate.code
                            Constant.removeFavoriteCurrency(context, currentCountry, code)
                        } else if (callback is ConverterFavoriteFragment) {
                            Constant.removeFavoriteConverterCurrency(context, currentCountry, rate.code)
                        }

                        rate.isFav = false
                    }

                    // Uses bindingAdapterPosition rather than the captured position, which can be
                    // out of date once items move.
                    notifyItemChanged(holder.bindingAdapterPosition)
                } else {
                    // In the favourites list a tap only removes. onHeaderClick(false) then asks
                    // the host to rebuild the favourites view without this row.
                    if (callback is HomeFavoriteFragment) {
                        val code = if (rate.isIB == true) "IB_${rate.code}" else rate.code
                        Constant.removeFavoriteCurrency(context, currentCountry, code)
                    } else if (callback is ConverterFavoriteFragment) {
                        Constant.removeFavoriteConverterCurrency(context, currentCountry, rate.code)
                    }

                    rate.isFav = false
                    mHeaderClick.onHeaderClick(false)
                }
            }
        } else if (getItemViewType(position) == HEADER_TYPE) {
            // Binding applies only the all state; otherwise the buttons keep the look set by the
            // layout or by an earlier click.
            if (isAll) {
                (holder as FavoritesHeaderViewHolder).fragmentFavoriteHeaderItemBinding.btnClosed.setBackgroundResource(
                    R.drawable.round_button_switch
                )
                holder.fragmentFavoriteHeaderItemBinding.btnOpened.setBackgroundResource(R.color.transparent)
            }

            (holder as FavoritesHeaderViewHolder).fragmentFavoriteHeaderItemBinding.btnOpened.setOnClickListener {
                holder.fragmentFavoriteHeaderItemBinding.btnOpened.setBackgroundResource(R.drawable.round_button_switch)
                holder.fragmentFavoriteHeaderItemBinding.btnClosed.setBackgroundResource(R.color.transparent)
                mHeaderClick.onHeaderClick(false)
            }

            holder.fragmentFavoriteHeaderItemBinding.btnClosed.setOnClickListener {
                holder.fragmentFavoriteHeaderItemBinding.btnClosed.setBackgroundResource(R.drawable.round_button_switch)
                holder.fragmentFavoriteHeaderItemBinding.btnOpened.setBackgroundResource(R.color.transparent)
                mHeaderClick.onHeaderClick(true)
            }
        } else {
            //If this is a title card, set the title to the string in the array.
            (holder as TitleViewHolder).recyclerviewFavoriteGroupBinding.txtTitle.text = rates[position] as String
        }
    }

    override fun getItemCount(): Int {
        return rates.size
    }

    /**
     * The checks run in the order String, then Int, then anything else. Any other element becomes
     * a content row and is cast to FavoritesModel when bound.
     */
    override fun getItemViewType(position: Int): Int {

        //Strings are group titles, Ints are the filter header, anything else is a rate row.
        return if (rates[position] is String) {
            TITLE_TYPE
        } else if (rates[position] is Int) {
            HEADER_TYPE
        } else {
            CONTENT_TYPE
        }
    }
    /**
     * Each holder wraps the binding of one layout, so bind code reaches its views without lookups.
     */
    inner class TitleViewHolder(val recyclerviewFavoriteGroupBinding: FragmentFavoriteGroupItemBinding) :
        RecyclerView.ViewHolder(recyclerviewFavoriteGroupBinding.root)

    inner class FavoritesHeaderViewHolder(val fragmentFavoriteHeaderItemBinding: FragmentFavoritesFilterHeaderBinding) :
        RecyclerView.ViewHolder(fragmentFavoriteHeaderItemBinding.root)

    inner class FavoritesViewHolder(val fragmentFavoriteItemBinding: FragmentFavoriteItemBinding) :
        RecyclerView.ViewHolder(fragmentFavoriteItemBinding.root)


    //The adapter constructor.
    init {
        mHeaderClick = callback
    }

}
