/*
 * Shows one watch's mood or stress records as a distribution or bar chart, a ratio view and a
 * summary, all driven by RendaToHomeViewModel. onCreate restores the command value, wires clicks
 * to view-model calls and subscribes to its LiveData. Only then does it bind the device from the
 * launch extras, so the first results find observers in place. One-shot events (toast text, the
 * missing-profile dialog, the H5 link) are reset in the view model once handled. The command value
 * goes to the settings screen and back through an activity result, and it survives recreation
 * through the saved state.
 */
package com.rendato.library.ui

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.rendato.library.R
import com.rendato.library.RendaTo
import com.rendato.library.RendaToDevice
import com.rendato.library.databinding.MoodActivityHomeBinding
import com.rendato.library.domain.MoodDateUtils
import com.rendato.library.domain.MoodMetricType
import com.rendato.library.domain.MoodRangeType
import com.rendato.library.domain.MoodSummary
import com.rendato.library.util.EmotionDates
import java.util.Calendar

/**
 * Mood home screen of one watch: mood and stress of a day, week, month or year.
 */
class RendaToHomeActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_DEVICE_ID = "mood_extra_device_id"
        const val EXTRA_SERIAL_NUMBER = "mood_extra_serial_number"
    }

    private lateinit var binding: MoodActivityHomeBinding
    private lateinit var viewModel: RendaToHomeViewModel
    /**
     * Latest setting value to hand to the settings screen; empty when none was passed.
     */
    private var cmdValue = ""

    /**
     * Registered as a property initializer, so it exists before the activity starts, as the result
     * API requires.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val value = result.data?.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE)
        // A cancelled result, or one without the extra, keeps the previous value.
        if (result.resultCode == RESULT_OK && value != null) cmdValue = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has its own back and refresh buttons, so the theme's action bar is hidden.
        supportActionBar?.hide()
        binding = MoodActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Saved state takes precedence over the intent, so a value changed in settings is not lost
        // on recreation. A missing extra gives an empty string.
        cmdValue = savedInstanceState?.getString(RendaToSettingsActivity.EXTRA_CMD_VALUE)
            ?: intent.getStringExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE).orEmpty()
        viewModel = ViewModelProvider(this)[RendaToHomeViewModel::class.java]
        bindEvents()
        observe()
        // Missing extras become empty id and serial strings rather than failing here.
        viewModel.bindDevice(
            RendaToDevice(
                id = intent.getStringExtra(EXTRA_DEVICE_ID).orEmpty(),
                serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER).orEmpty()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including after settings or a host page closes.
        viewModel.onHomeVisible()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(RendaToSettingsActivity.EXTRA_CMD_VALUE, cmdValue)
    }

    private fun bindEvents() {
        val content = binding.homeContent
        binding.backButton.setOnClickListener { finish() }
        binding.refreshButton.setOnClickListener { viewModel.refresh(force = true) }
        // Development builds only: upload a week of sample RR intervals to the mood server.
        binding.refreshButton.setOnLongClickListener {
            // Returning the flag consumes the long press only when the upload actually ran.
            val debuggable = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            if (debuggable) viewModel.uploadMockRriTestData()
            debuggable
        }
        binding.homeRefreshLayout.setOnRefreshListener { viewModel.refresh(force = true) }
        binding.reportButton.setOnClickListener { viewModel.onReportListClicked() }
        binding.settingButton.setOnClickListener {
            settingsLauncher.launch(
                Intent(this, RendaToSettingsActivity::class.java)
                    .putExtra(RendaToSettingsActivity.EXTRA_CMD_VALUE, cmdValue)
            )
        }
        binding.testButton.setOnClickListener { viewModel.onTestAnalysisClicked() }
        content.moodTab.setOnClickListener { viewModel.selectMetric(MoodMetricType.MOOD) }
        content.stressTab.setOnClickListener { viewModel.selectMetric(MoodMetricType.STRESS) }
        content.dayTab.setOnClickListener { viewModel.selectRange(MoodRangeType.DAY) }
        content.weekTab.setOnClickListener { viewModel.selectRange(MoodRangeType.WEEK) }
        content.monthTab.setOnClickListener { viewModel.selectRange(MoodRangeType.MONTH) }
        content.yearTab.setOnClickListener { viewModel.selectRange(MoodRangeType.YEAR) }
        content.datePickerEntry.setOnClickListener { pickDate() }
    }

    private fun observe() {
        viewModel.loading.observe(this) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            // Ends the pull-to-refresh animation whenever loading stops, whether the refresh came
            // from a pull or a button.
            if (!loading) binding.homeRefreshLayout.finishRefresh()
        }
        viewModel.testAnalysisLoading.observe(this) { loading ->
            binding.testLoadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewModel.message.observe(this) { text ->
            if (!text.isNullOrBlank()) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
                // Reset to empty so the observer skips it, and the toast does not reappear when
                // the activity subscribes again after rotation.
                viewModel.message.value = ""
            }
        }
        viewModel.profileMissingDialog.observe(this) { event ->
            if (event == null) return@observe
            // Resetting to null before showing keeps a later subscription from reopening the
            // dialog; the null check above skips that reset value.
            viewModel.profileMissingDialog.value = null
            // The cancel button and the back key both end up in the cancel listener, so
            // onProfileDialogCancelled runs for either. The fill button only dismisses the dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.mood_profile_missing_title)
                .setMessage(R.string.mood_profile_missing_message)
                .setPositiveButton(R.string.mood_profile_fill) { _, _ -> viewModel.startWearerInfo(this) }
                .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
                .setOnCancelListener { viewModel.onProfileDialogCancelled() }
                .show()
        }
        viewModel.openEmotionTestH5.observe(this) { url ->
            if (url.isNullOrBlank()) return@observe
            viewModel.openEmotionTestH5.value = null
            // Nothing opens when no host provider has been configured.
            RendaTo.hostProvider?.openH5(this, url, getString(R.string.mood_wellness_title))
        }
        viewModel.records.observe(this) { records ->
            val content = binding.homeContent
            val metric = viewModel.currentMetricType()
            val range = viewModel.currentRangeType()
            // These are the metric names the chart and ratio views test for.
            val metricName = if (metric == MoodMetricType.STRESS) "stress" else "emotion"
            // Only mood by day uses the distribution view. Every other pair, such as stress by day
            // or mood by week, uses the bar chart.
            val showDistribution = metric == MoodMetricType.MOOD && range == MoodRangeType.DAY
            content.moodDistributionView.visibility = if (showDistribution) View.VISIBLE else View.GONE
            content.barChartView.visibility = if (showDistribution) View.GONE else View.VISIBLE
            if (showDistribution) {
                content.moodDistributionView.setRecords(records)
            } else {
                content.barChartView.setRecords(records, metricName, range.name.lowercase(), viewModel.currentDateKey())
            }
            content.ratioView.setRecords(records, metricName)
            // Tabs are redrawn when records arrive, so the highlight follows the loaded data
            // rather than the click.
            renderTabs(metric, range)
        }
        viewModel.summary.observe(this) { renderSummary(it) }
    }

    private fun renderTabs(metric: MoodMetricType, range: MoodRangeType) {
        val content = binding.homeContent
        selectTab(content.moodTab, metric == MoodMetricType.MOOD)
        selectTab(content.stressTab, metric == MoodMetricType.STRESS)
        selectTab(content.dayTab, range == MoodRangeType.DAY)
        selectTab(content.weekTab, range == MoodRangeType.WEEK)
        selectTab(content.monthTab, range == MoodRangeType.MONTH)
        selectTab(content.yearTab, range == MoodRangeType.YEAR)
        val dateKey = viewModel.currentDateKey()
        // Day shows one date and year shows the first four characters of the yyyyMMdd key. Week
        // and month show a start ~ end span taken from EmotionDates.rangeFor.
        content.dateText.text = when (range) {
            MoodRangeType.DAY -> EmotionDates.displayDate(dateKey)
            MoodRangeType.YEAR -> dateKey.take(4)
            else -> EmotionDates.rangeFor(range.name.lowercase(), dateKey).let {
                EmotionDates.displayDate(it.startDateKey) + " ~ " + EmotionDates.displayDate(it.endDateKey)
            }
        }
    }

    private fun selectTab(tab: TextView, selected: Boolean) {
        tab.isSelected = selected
        // Selected tabs use the primary colour; the others use the secondary text colour.
        tab.setTextColor(ContextCompat.getColor(this, if (selected) R.color.mood_primary else R.color.mood_text_secondary))
    }

    private fun renderSummary(summary: MoodSummary) {
        val content = binding.homeContent
        val stress = viewModel.currentMetricType() == MoodMetricType.STRESS
        content.primaryInfoGroup.visibility = if (stress) View.GONE else View.VISIBLE
        content.secondaryStressInfoGroup.visibility = if (stress) View.VISIBLE else View.GONE
        content.primaryValueText.text = summary.primaryValue
        content.primaryStatusText.text = summary.primaryLabel
        // Both groups get the same value and label, so switching metric only swaps which group is
        // visible.
        content.secondaryStressValueText.text = summary.primaryValue
        content.secondaryStressStatusText.text = summary.primaryLabel
        content.analysisTitleText.setText(if (stress) R.string.mood_tab_stress else R.string.mood_tab_mood)
        content.analysisDominantLabelText.text = summary.primaryLabel
        content.analysisDominantText.text = summary.primaryValue
        content.analysisDescriptionText.text = summary.distribution
    }

    /**
     * Days with stored data are offered first; any other past day comes from the calendar.
     */
    private fun pickDate() {
        // Newest date first; an empty list goes straight to the calendar.
        val available = viewModel.currentAvailableDateKeys().sortedDescending()
        if (available.isEmpty()) {
            showCalendar()
            return
        }
        AlertDialog.Builder(this)
            .setItems(available.map(EmotionDates::displayDate).toTypedArray()) { _, which ->
                viewModel.selectDate(available[which])
            }
            .setNeutralButton(R.string.mood_pick_other_date) { _, _ -> showCalendar() }
            .show()
    }

    private fun showCalendar() {
        // The calendar opens on the currently selected date.
        val calendar = MoodDateUtils.calendarOf(viewModel.currentDateKey())
        // DatePicker months are zero-based like Calendar, so they pass straight to set. Picking 5
        // March gives month 2.
        DatePickerDialog(this, { _, year, month, day ->
            viewModel.selectDate(MoodDateUtils.dateKey(Calendar.getInstance().apply { set(year, month, day) }))
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            // Days after today cannot be picked.
            datePicker.maxDate = System.currentTimeMillis()
        }.show()
    }
}
