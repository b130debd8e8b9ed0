/*
 * Inflates one currency row and caches its image and three text views. DetailExchangersAdapter
 * fills them by position in onBindViewHolder.
 */
package kz.ab.exchangerateuniversal.ui.exchangers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.ab.exchangerateuniversal.R

class DetailExchangersViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(
    R.layout.fragment_detailexchanger_item, parent, false)) {

    /**
     * Each view is looked up once at construction, so later rebinds skip findViewById.
     */
    internal val imgCurrency: ImageView = itemView.findViewById(R.id.imgCurrency)
    internal val txtCode: TextView = itemView.findViewById(R.id.txtCode)
    internal val txtBuy: TextView = itemView.findViewById(R.id.txtBuy)
    internal val txtSell: TextView = itemView.findViewById(R.id.txtSell)
}
