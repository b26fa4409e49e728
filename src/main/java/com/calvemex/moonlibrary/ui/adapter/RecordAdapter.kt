/*
 * Shows VipRecord entries as rows, one binding per row, copying each record's type, open,
 * effective and expire times, status and price straight into the row's text views with no
 * formatting.
 */
package com.calvemex.moonlibrary.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvemex.moonlibrary.databinding.ItemRecordBinding
import com.calvemex.moonlibrary.entity.VipPackage
import com.calvemex.moonlibrary.entity.VipRecord

class RecordAdapter : ListAdapter<VipRecord, RecordAdapter.AdapterVH>(SimpleItemCallBack<VipRecord>()) {

    var listener: ((data: VipPackage) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterVH {
        val dataBinding = ItemRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdapterVH(dataBinding)
    }

    /**
     * Binding is pure display: each call overwrites all six text fields, so a recycled holder
     * keeps nothing from its previous record.
     */
    override fun onBindViewHolder(holder: AdapterVH, position: Int) {
        val data = getItem(position)
        holder.apply {
            val context = dataBinding.root.context
            dataBinding.tvTitle.text = data.vipItemType
            dataBinding.tvOpenTimeValue.text = data.openTime
            dataBinding.tvEffectiveTimeValue.text = data.effectiveTime
            dataBinding.tvExpireTimeValue.text = data.expireTime
            dataBinding.tvOrderStatusValue.text = data.status
            dataBinding.tvNumber.text = data.price
        }
    }

    inner class AdapterVH(val dataBinding: ItemRecordBinding) :
        RecyclerView.ViewHolder(dataBinding.root)

}
