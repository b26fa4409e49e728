/*
 * Settings screen that edits a device command value made of comma-separated "flag-minute" pairs
 * such as "0-10,0-30,0-60". onCreate parses the value from the intent into MoodCommandState, and
 * render rebuilds the switch and frequency rows from that state. Each user action builds a new
 * state, shows it at once, and sends it through RendaTo.hostProvider on a main-thread coroutine; a
 * non-zero result or an error puts the previous state back. The sending flag blocks further
 * changes until the send finishes, and a successful value is returned as the activity result.
 */
package com.rendato.library.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.rendato.library.RendaTo
import com.rendato.library.R
import com.rendato.library.databinding.MoodActivitySettingsBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 测量设置页
 */
class RendaToSettingsActivity : AppCompatActivity() {

    companion object {
        /**
         * Key used both for the value read in onCreate and for the value returned in the result
         * intent.
         */
        const val EXTRA_CMD_VALUE = "mood_extra_cmd_value"
        /**
         * Command code passed with every send and every change notification.
         */
        private const val CMD_CODE = "9995"
        /**
         * Fallback when the intent carries no usable value: intervals of 10, 30 and 60 minutes,
         * all off.
         */
        private const val DEFAULT_CMD_VALUE = "0-10,0-30,0-60"
    }

    private lateinit var binding: MoodActivitySettingsBinding
    /**
     * Main dispatcher lets the coroutine body touch views directly; the scope is cancelled in
     * onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var currentState = MoodCommandState.parse(DEFAULT_CMD_VALUE)
    private var originalCmdValue = DEFAULT_CMD_VALUE
    /**
     * True while a command is in flight; toggleSmartSwitch and selectMinute return early while it
     * is set.
     */
    private var sending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setupSystemBars()
        binding = MoodActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing or blank extra falls back to the default value.
        originalCmdValue = intent.getStringExtra(EXTRA_CMD_VALUE).orEmpty().ifBlank { DEFAULT_CMD_VALUE }
        currentState = MoodCommandState.parse(originalCmdValue)
        bindEvents()
        render()
    }

    private fun setupSystemBars() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.mood_bg)
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.white)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag needs API 23 and the light navigation bar flag needs API
            // 26, hence the separate checks.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }

    private fun bindEvents() {
        binding.backButton.setOnClickListener { finish() }
        binding.smartSwitchRow.setOnClickListener { toggleSmartSwitch() }
        // The whole row and the switch itself both toggle, so a tap on either gives the same
        // result.
        binding.smartSwitch.setOnClickListener { toggleSmartSwitch() }
    }

    private fun toggleSmartSwitch() {
        if (sending) return
        // Turning on selects defaultMinute; with the default items 10, 30, 60 that is 60.
        val next = if (currentState.enabled) {
            currentState.withAllOff()
        } else {
            currentState.withSelectedMinute(currentState.defaultMinute())
        }
        sendState(next)
    }

    private fun selectMinute(minute: Int) {
        // Taps are ignored while disabled or on the minute already selected, so no redundant
        // command is sent.
        if (sending || !currentState.enabled || currentState.selectedMinute == minute) return
        sendState(currentState.withSelectedMinute(minute))
    }

    private fun sendState(next: MoodCommandState) {
        // Without a host provider nothing changes on screen; only a toast is shown.
        val provider = RendaTo.hostProvider
        if (provider == null) {
            Toast.makeText(this, R.string.mood_host_not_ready, Toast.LENGTH_SHORT).show()
            return
        }
        // Kept so the catch block can roll back the optimistic render below.
        val previous = currentState
        currentState = next
        render()
        sending = true
        binding.progressBar.visibility = android.view.View.VISIBLE
        scope.launch {
            try {
                val cmdValue = next.toCmdValue()
                val result = provider.sendDeviceCommand(CMD_CODE, cmdValue)
                // Only state 0 counts as success; any other state becomes an exception whose
                // message is the display message or "State=n", so it reaches the shared error
                // toast.
                if (result.state != 0) {
                    throw IllegalStateException(result.displayMessage().ifBlank { "State=${result.state}" })
                }
                originalCmdValue = cmdValue
                provider.onDeviceCommandValueChanged(CMD_CODE, cmdValue)
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_CMD_VALUE, cmdValue))
                Toast.makeText(this@RendaToSettingsActivity, settingToastText(next), Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                currentState = previous
                render()
                // A null or blank message falls back to the network error string.
                Toast.makeText(
                    this@RendaToSettingsActivity,
                    e.message?.ifBlank { getString(R.string.mood_network_error) } ?: getString(R.string.mood_network_error),
                    Toast.LENGTH_SHORT
                ).show()
            } finally {
                // Runs after success, failure and cancellation alike, so the flag and progress bar
                // are always reset.
                sending = false
                binding.progressBar.visibility = android.view.View.GONE
            }
        }
    }

    private fun settingToastText(state: MoodCommandState): String {
        val minute = state.selectedMinute
        // A disabled state or one with no selected minute reports the closed message.
        return if (!state.enabled || minute == null) {
            getString(R.string.mood_measure_frequency_closed)
        } else {
            getString(R.string.mood_measure_frequency_set, frequencyText(minute))
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Every view is derived from currentState, so calling this after any state change keeps the
     * screen consistent.
     */
    private fun render() {
        binding.smartSwitch.setBackgroundResource(
            if (currentState.enabled) R.drawable.mood_switch_track_on else R.drawable.mood_switch_track_off
        )
        // Assumes the thumb sits in a FrameLayout; moving it between START and END gravity
        // animates nothing and just flips sides.
        val params = binding.switchThumb.layoutParams as android.widget.FrameLayout.LayoutParams
        params.gravity = if (currentState.enabled) {
            android.view.Gravity.END
        } else {
            android.view.Gravity.START
        }
        binding.switchThumb.layoutParams = params

        val enabled = currentState.enabled
        binding.frequencyTitle.visibility = if (enabled) android.view.View.VISIBLE else android.view.View.GONE
        binding.frequencyGroup.visibility = if (enabled) android.view.View.VISIBLE else android.view.View.GONE
        binding.noticeRow.visibility = if (enabled) android.view.View.VISIBLE else android.view.View.GONE
        renderFrequencyRows()
    }

    private fun renderFrequencyRows() {
        // Rows are rebuilt on each render so the radio images match the current selection.
        binding.frequencyGroup.removeAllViews()
        val minutes = currentState.minutesDescending()
        minutes.forEachIndexed { index, minute ->
            binding.frequencyGroup.addView(frequencyRow(minute))
            // Dividers go only between rows, never after the last one.
            if (index != minutes.lastIndex) {
                binding.frequencyGroup.addView(divider())
            }
        }
    }

    private fun frequencyRow(minute: Int): View {
        val row = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(dp(16f), 0, dp(8f), 0)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(50f)
            )
            // Each row captures its own minute for the click handler.
            setOnClickListener { selectMinute(minute) }
        }
        val title = TextView(this).apply {
            text = frequencyText(minute)
            setTextColor(ContextCompat.getColor(context, R.color.mood_text_primary))
            textSize = 16f
            gravity = android.view.Gravity.CENTER_VERTICAL
            // Weight 1 with zero width lets the title take all space left of the radio.
            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        }
        val radio = ImageView(this).apply {
            setImageResource(
                if (currentState.selectedMinute == minute) R.drawable.mood_radio_selected else R.drawable.mood_radio_unselected
            )
            layoutParams = LinearLayout.LayoutParams(dp(44f), dp(44f))
            setPadding(dp(7f), dp(7f), dp(7f), dp(7f))
        }
        row.addView(title)
        row.addView(radio)
        return row
    }

    private fun divider(): View {
        return View(this).apply {
            setBackgroundResource(R.drawable.mood_setting_divider)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(1f)
            ).apply {
                marginStart = dp(24f)
                marginEnd = dp(24f)
            }
        }
    }

    private fun frequencyText(minute: Int): String {
        // Whole hours use the hour string: 60 gives 1 hour, while 90 has remainder 30 and uses the
        // minute string with 90.
        return if (minute % 60 == 0) {
            getString(R.string.mood_measure_frequency_hour, minute / 60)
        } else {
            getString(R.string.mood_measure_frequency_minute, minute)
        }
    }

    private fun dp(value: Float): Int {
        // Adding 0.5 rounds to the nearest pixel: 1dp at density 1.5 gives 1.5 + 0.5 = 2px.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    private data class MoodCommandState(
        val items: List<MoodCommandItem>
    ) {
        /**
         * If several items are flagged on, only the first one's minute counts as selected.
         */
        val enabled: Boolean = items.any { it.enabled }
        val selectedMinute: Int? = items.firstOrNull { it.enabled }?.minute

        fun minutesDescending(): List<Int> {
            // Duplicates collapse to one row, shown largest first, for example 60, 30, 10.
            return items.map { it.minute }.distinct().sortedDescending()
        }

        fun defaultMinute(): Int {
            val minutes = items.map { it.minute }
            // Prefers 60 when present, otherwise the largest minute: 10, 30 gives 30.
            return if (60 in minutes || minutes.isEmpty()) 60 else minutes.maxOrNull() ?: 60
        }

        fun withAllOff(): MoodCommandState {
            return copy(items = items.map { it.copy(enabled = false) })
        }

        fun withSelectedMinute(minute: Int): MoodCommandState {
            // Every item whose minute matches is switched on, duplicates included; all others are
            // switched off.
            return copy(items = items.map { it.copy(enabled = it.minute == minute) })
        }

        fun toCmdValue(): String {
            // Keeps the original item order: selecting 30 on the default gives "0-10,1-30,0-60".
            return items.joinToString(",") { "${if (it.enabled) 1 else 0}-${it.minute}" }
        }

        companion object {
            fun parse(cmdValue: String): MoodCommandState {
                // An item whose minute is missing or not a number is dropped; any flag other than
                // "1" means off, so "x-30" is an off 30 and "1" alone is dropped.
                val parsed = cmdValue.split(",").mapNotNull { item ->
                    val parts = item.trim().split("-")
                    val enabled = parts.getOrNull(0)?.trim() == "1"
                    val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return@mapNotNull null
                    MoodCommandItem(enabled, minute)
                }
                // When nothing parses, three off items for 10, 30 and 60 minutes are used instead.
                return MoodCommandState(parsed.ifEmpty {
                    listOf(
                        MoodCommandItem(false, 10),
                        MoodCommandItem(false, 30),
                        MoodCommandItem(false, 60)
                    )
                })
            }
        }
    }

    /**
     * One interval entry with its on flag and length in minutes.
     */
    private data class MoodCommandItem(
        val enabled: Boolean,
        val minute: Int
    )
}
