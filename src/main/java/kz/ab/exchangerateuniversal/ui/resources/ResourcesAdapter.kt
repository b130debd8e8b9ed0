/*
 * Binds a list of ResourcesModel rows into a RecyclerView. onCreateViewHolder inflates one
 * data-bound item layout per holder, and onBindViewHolder sets the model as the binding's rate
 * variable, writes the value with a dollar suffix and styles the change field. The first character
 * of a non-empty change picks the icon and text color, and a null or empty change hides both
 * change views.
 */
package kz.ab.exchangerateuniversal.ui.resources

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import kz.ab.exchangerateuniversal.R
import kz.ab.exchangerateuniversal.databinding.FragmentResourcesItemBinding
import kz.ab.exchangerateuniversal.model.ResourcesModel

/**
 * Count and binding both read mResources directly, so the fragment builds a new adapter for each
 * new list rather than changing this one.
 */
class ResourcesAdapter(private val mResources: List<ResourcesModel>) :
    RecyclerView.Adapter<ResourcesAdapter.ResourcesViewHolder>() {

    inner class ResourcesViewHolder(val recyclerviewResourcesBinding: FragmentResourcesItemBinding) :
        RecyclerView.ViewHolder(recyclerviewResourcesBinding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ResourcesViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * attachToRoot is false because RecyclerView attaches the item view itself; the parent is
         * still passed so the root's layout params are taken from it.
         */
        val recyclerviewResourcesBinding: FragmentResourcesItemBinding =
            DataBindingUtil.inflate<FragmentResourcesItemBinding>(
                inflater, R.layout.fragment_resources_item, parent, false
            )
        return ResourcesViewHolder(recyclerviewResourcesBinding)
    }

    override fun getItemCount(): Int = mResources.size
    override fun onBindViewHolder(holder: ResourcesViewHolder, position: Int) {
        val resourcesModel: ResourcesModel = mResources[position]
        holder.recyclerviewResourcesBinding.rate = resourcesModel
        // The text is set directly on top of the rate binding variable; for example, a value of
        // 1850.2 shows as "1850.2 $".
        holder.recyclerviewResourcesBinding.txtValue.text = resourcesModel.value + " $"
        val change = resourcesModel.change
        if (change != null && change.isNotEmpty()) {
            // Visibility and the checkmark tint are reset on every bind because a recycled holder
            // may still carry them from an earlier row.
            holder.recyclerviewResourcesBinding.txtChange.visibility = View.VISIBLE
            holder.recyclerviewResourcesBinding.imgIndex.visibility = View.VISIBLE
            holder.recyclerviewResourcesBinding.imgIndex.clearColorFilter()
            // Only the first character decides: "-0.5" gives the down icon, "+0.5" the up icon,
            // and anything else, such as "0.5", a tinted checkmark. substring cannot throw here
            // because the guard excludes empty strings.
            when (change.substring(0, 1)) {
                "-" -> {
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#C13838"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_down)
                }
                "+" -> {
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_up)
                }
                else -> {
                    // Only this case tints the icon, which is why the filter is cleared above
                    // before the other cases run.
                    holder.recyclerviewResourcesBinding.txtChange.setTextColor(Color.parseColor("#38C17F"))
                    holder.recyclerviewResourcesBinding.imgIndex.setImageResource(R.drawable.ic_checkmark)
                    holder.recyclerviewResourcesBinding.imgIndex.setColorFilter(Color.parseColor("#38C17F"))
                }
            }

        } else {
            // INVISIBLE rather than GONE keeps the views' space, so the row layout stays the same
            // with or without a change.
            holder.recyclerviewResourcesBinding.txtChange.visibility = View.INVISIBLE
            holder.recyclerviewResourcesBinding.imgIndex.visibility = View.INVISIBLE
        }
    }
}
