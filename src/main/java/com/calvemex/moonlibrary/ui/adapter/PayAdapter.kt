/*
 * Lists VipPackage price options and keeps one of them highlighted as selected. The selected index
 * lives in select: tapping a row moves it there and rebinds every row, and whichever row is bound
 * while matching select reports its package through listener.
 */
package com.calvemex.moonlibrary.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvemex.adlibrary.extensions.beVisibleIf
import com.calvemex.adlibrary.extensions.setTapListener
import com.calvemex.moonlibrary.databinding.ItemPayBinding
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.extension.midline

class PayAdapter : ListAdapter<VipPackage, PayAdapter.AdapterVH>(SimpleItemCallBack<VipPackage>()) {

    /**
     * Index of the highlighted row; 0 until a tap or the first bind changes it.
     */
    var select = 0
    /**
     * Only the first bind after creation consults isRecommend; if that item has isRecommend == 0
     * its position becomes select, otherwise select stays 0.
     */
    var first = true
    var listener: ((data: VipPackage) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterVH {
        val dataBinding = ItemPayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdapterVH(dataBinding)
    }

    override fun onBindViewHolder(holder: AdapterVH, position: Int) {
        val data = getItem(position)
        holder.apply {
            val context = dataBinding.root.context
            dataBinding.root.setTapListener {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds all rows
                // so the old and the new selection both repaint.
                select = position
                notifyDataSetChanged()
            }
            dataBinding.ivRecommend.beVisibleIf(data.isRecommend == 0)

            // 默认选中一个
            if (first) {
                first = false
                if (data.isRecommend == 0) {
                    select = position
                }
            }
            val selected = position == select
            dataBinding.clPay.isSelected = selected
            dataBinding.tvMoney.isSelected = selected
            dataBinding.tvFuhao.isSelected = selected
            dataBinding.tvName.isSelected = selected
            dataBinding.tvMoney.text = data.itemActivityPrice.toString()
            dataBinding.tvShijia.text = "¥ ${data.itemPrice}"
            dataBinding.tvShijia.midline() // 中线
            dataBinding.tvName.text = data.itemName

            if (selected) {
                // Runs on every bind of the selected row, so the same package may be reported
                // several times, for example once per tap-triggered rebind.
                listener?.invoke(data)
            }
        }
    }

    inner class AdapterVH(val dataBinding: ItemPayBinding) :
        RecyclerView.ViewHolder(dataBinding.root)

}
