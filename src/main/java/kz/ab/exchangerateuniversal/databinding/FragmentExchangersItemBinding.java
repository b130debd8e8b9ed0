/*
 * Base type of the exchanger row binding. It holds eleven views passed in by its subclass: the
 * plain views eurView, rubView and usdView, the imgExchanger image, and text views for the name
 * and for each buy and sell field. The subclass fills them from an ExchangersModel through
 * RateBinding.
 */
package kz.ab.exchangerateuniversal.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import kz.ab.exchangerateuniversal.model.ExchangersModel;

/** Data binding of res/layout/fragment_exchangers_item.xml (variable rate: ExchangersModel). */
public abstract class FragmentExchangersItemBinding extends RateBinding<ExchangersModel> {
    public final View eurView;
    public final ImageView imgExchanger;
    public final View rubView;
    public final TextView txtBuyEUR;
    public final TextView txtBuyRUB;
    public final TextView txtBuyUSD;
    public final TextView txtExchangerName;
    public final TextView txtSellEUR;
    public final TextView txtSellRUB;
    public final TextView txtSellUSD;
    public final View usdView;

    protected FragmentExchangersItemBinding(DataBindingComponent bindingComponent, View root,
            View eurView,
            ImageView imgExchanger,
            View rubView,
            TextView txtBuyEUR,
            TextView txtBuyRUB,
            TextView txtBuyUSD,
            TextView txtExchangerName,
            TextView txtSellEUR,
            TextView txtSellRUB,
            TextView txtSellUSD,
            View usdView) {
        // The arguments come in alphabetical order of field name, matching the slots the subclass
        // builds. Swapping two TextView arguments would still compile but put text in the wrong
        // view.
        super(bindingComponent, root);
        this.eurView = eurView;
        this.imgExchanger = imgExchanger;
        this.rubView = rubView;
        this.txtBuyEUR = txtBuyEUR;
        this.txtBuyRUB = txtBuyRUB;
        this.txtBuyUSD = txtBuyUSD;
        this.txtExchangerName = txtExchangerName;
        this.txtSellEUR = txtSellEUR;
        this.txtSellRUB = txtSellRUB;
        this.txtSellUSD = txtSellUSD;
        this.usdView = usdView;
    }
}
