/*
 * Shows a paged list of VIP records: initData asks VipVM for page 1 and each load-more gesture
 * asks for the next page. The recordMld observer appends each page to list, hands it to
 * RecordAdapter and recomputes isNoMoreData from the server total, which gates the next load-more
 * request.
 */
package com.calvemex.moonlibrary.ui.vip

import android.util.Log
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvemex.adlibrary.base.BaseActivity
import com.calvemex.adlibrary.extensions.beVisible
import com.calvemex.adlibrary.extensions.setTapListener
import com.calvemex.moonlibrary.R
import com.calvemex.moonlibrary.databinding.ActivityVipHistoryBinding
import com.calvemex.moonlibrary.entity.VipRecord
import com.calvemex.moonlibrary.kotlin.WindowUtils
import com.calvemex.moonlibrary.ui.adapter.RecordAdapter
import com.calvemex.moonlibrary.ui.vm.VipVM
import dagger.hilt.android.AndroidEntryPoint

/**
 * Description: 充值记录
 * Path :com.calvemex.moonlibrary.ui.vip
 */
@AndroidEntryPoint
class VipHistoryActivity (override val layoutId: Int = R.layout.activity_vip_history) : BaseActivity<ActivityVipHistoryBinding>() {
    lateinit var adapter: RecordAdapter
    /**
     * Set only by the observer; once true, further load-more gestures send no request.
     */
    private var isNoMoreData = false
    private val viewModel: VipVM by viewModels()
    private var pageNo = 1
    private val pageSize = 10
    var list = mutableListOf<VipRecord>()
    override fun initView() {
        super.initView()
        WindowUtils.setLightStatusBar(window)
        dataBinding.rvHistory.layoutManager = LinearLayoutManager(this)
        adapter = RecordAdapter()
        dataBinding.rvHistory.adapter = adapter
    }

    override fun initData() {
        super.initData()
        viewModel.getRecord(pageNo, pageSize)
    }

    override fun initListener() {
        super.initListener()
        dataBinding.ivBack.setTapListener {
            finish()
        }
        dataBinding.refreshLayout.setOnLoadMoreListener {
            if (!isNoMoreData) {
                // Incremented before the request, so the observer's pageNo * pageSize check refers
                // to the page just asked for.
                pageNo++
                viewModel.getRecord(pageNo, pageSize)
            }
            dataBinding.refreshLayout.finishLoadMore()
        }
    }

    override fun observerData() {
        super.observerData()
        setupWithProgress(viewModel.progressStatus)
        viewModel.recordMld.observe(this) {
            // A null or empty page shows the empty view and leaves list, adapter and isNoMoreData
            // unchanged.
            if (it.list.isNullOrEmpty()) {
                dataBinding.llEmpty.beVisible()
            } else {
                list.addAll(it.list!!.toMutableList())
                Log.d("ljt", "记录数据:" + list.size + " ")
                adapter.submitList(list)
                adapter.notifyDataSetChanged()
                // For example, with total 25 and pageSize 10: after page 2, 25 <= 20 is false, so
                // paging goes on; after page 3, 25 <= 30 is true and paging stops.
                isNoMoreData = it.total <= pageNo * pageSize
            }
        }
    }
}
