/*
 * Builds the debug-host editor when the view is ready. For each service title the
 * HostChangeService lists, it adds a label and a single-line field, filled with DebugHostConfig's
 * current host and offering the service's earlier hosts as suggestions. The save button stores
 * every field and pops the screen. With no service set the list stays empty, and saving only pops.
 */
package com.velmebex.express.changhost

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmebex.core.fragment.ExpressFragment

/**
 * The debug-host screen of a Develop build: one field per service of the HostChangeService, saved
 * into DebugHostConfig.
 */
class ChangeBaseUrlFragment : ExpressFragment() {

    override fun getLayoutRes(): Int = R.layout.fragment_change_base_url

    override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
        val root = view ?: return
        val config = DebugHostConfig.instance
        val service = config.hostChangeService
        val list = root.findViewById<LinearLayout>(R.id.change_host_list)
        // Pairs each title with its field so the save handler writes each value back under the key
        // it was read from.
        val fields = service?.setDebugHostTitle().orEmpty().map { title ->
            val field = AutoCompleteTextView(root.context).apply {
                hint = title
                setSingleLine()
                setText(config.getDebugHost(title))
                setAdapter(ArrayAdapter(root.context, android.R.layout.simple_dropdown_item_1line,
                    service?.setUrlHistory(title).orEmpty()))
            }
            list.addView(TextView(root.context).apply { text = title })
            list.addView(field)
            title to field
        }
        root.findViewById<View>(R.id.change_host_save).setOnClickListener {
            // A blank field removes the stored host, so that service returns to its default host.
            fields.forEach { (title, field) -> config.saveDebugHost(title, field.text.toString()) }
            pop()
        }
    }
}
