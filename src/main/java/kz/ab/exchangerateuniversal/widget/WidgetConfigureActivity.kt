/*
 * Configuration screen the widget host opens with the id of a widget being placed. The result is
 * set to cancelled first. The user then sets a font size with the seek bar and picks a background
 * colour in a colour picker dialog. The add button writes the text, font and colour under
 * per-widget keys, redraws the widget through updateAppWidget, returns the id with RESULT_OK and
 * closes.
 */
package kz.ab.exchangerateuniversal.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import kz.ab.exchangerateuniversal.R

class WidgetConfigureActivity : AppCompatActivity(), ColorPickerDialogListener {
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var imgColor: ImageView
    /**
     * Stays empty until a colour is picked, and saving it empty tells updateAppWidget to leave the
     * background unchanged.
     */
    private var backColor = ""

    private lateinit var seekBar: SeekBar

    private val onClickListener = View.OnClickListener {
        val context = this@WidgetConfigureActivity

        val progress = seekBar.progress

        val widgetText = "My Text"

        // The prefs must be written before updateAppWidget, because it reads them back by the same
        // keys.
        saveTitlePref(context, appWidgetId, "text_", widgetText)
        saveTitlePref(context, appWidgetId, "font_", progress.toString())
        saveTitlePref(context, appWidgetId, "color_", backColor)

        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateAppWidget(context, appWidgetManager, appWidgetId)

        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // RESULT_OK with the widget id tells the host to keep the new widget.
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set first so that leaving the screen any other way cancels placing the widget.
        setResult(Activity.RESULT_CANCELED)
        setContentView(R.layout.widget_configure)
        findViewById<View>(R.id.add_button).setOnClickListener(onClickListener)
        seekBar = findViewById(R.id.seekBar)
        imgColor = findViewById(R.id.imgColor)
        val seekValueText = findViewById<TextView>(R.id.txtSeekValue)
        val colorView = findViewById<CardView>(R.id.viewColor)

        seekValueText.text = seekBar.progress.toString()

        colorView.setOnClickListener {
            // The picker opens on black with an alpha slider, and the choice arrives through
            // onColorSelected.
            ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setAllowPresets(false)
                .setDialogId(0)
                .setColor(Color.BLACK)
                .setShowAlphaSlider(true)
                .show(this)
        }

        // Mirror the seek bar position in the value label
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekValueText.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            )
        }

        // Without a valid widget id there is nothing to configure, so the screen closes.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    override fun onColorSelected(dialogId: Int, color: Int) {
        // Stored as a signed decimal string, so opaque black becomes "-16777216", which
        // updateAppWidget parses back with toInt.
        backColor = color.toString()
        imgColor.setBackgroundColor(color)
    }

    override fun onDialogDismissed(dialogId: Int) {
    }
}
