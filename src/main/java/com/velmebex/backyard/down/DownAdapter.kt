/*
 * Lists downloadable apps and disables the button of each one found among the device's installed
 * packages. Assigning mData takes a snapshot of those packages and rebinds every row; a click on a
 * row's enabled button hands its link and a label to the caller's onDownload callback.
 */
package com.velmebex.backyard.down

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.velmebex.backyard.BackyardIds
import com.velmebex.backyard.ph.R
import com.velmebex.core.app.ExpressApplication
import com.velmebex.express.down.data.DeviceApp
import com.velmebex.express.down.data.DownLoad
import com.velmebex.express.utils.PackageHelper
import ext.clickWithTrigger

class DownAdapter(private val mContext:Context, private val onDownload: (url: String, name: String) -> Unit):RecyclerView.Adapter<DownAdapter.ItemHolder>() {

    private var data: List<DownLoad>? = null
    /**
     * Assigning null stores an empty list. The installed-app snapshot is taken only here, so it is
     * as fresh as the last assignment.
     */
    var mData: List<DownLoad>?
        get() = data
        set(value) {
            // Refresh the list of apps already on the device
            installedApps.clear()
            installedApps = PackageHelper.getPackages(ExpressApplication.instance())

            data = value ?: emptyList()
            notifyDataSetChanged()
        }
    private var installedApps = ArrayList<DeviceApp>()

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val model = data?.get(position) ?: return
        holder.itemView.findViewById<SimpleDraweeView>(BackyardIds.Id._down_icon).setImageURI(model.icon_url)
        holder.itemView.findViewById<TextView>(BackyardIds.Id._down_name).text = model.app_name
        // The size is shown as given with a megabyte suffix, so an app_size of 12 shows "12MB".
        holder.itemView.findViewById<TextView>(BackyardIds.Id._down_size).text = "${model.app_size}MB"
        holder.itemView.findViewById<TextView>(BackyardIds.Id._down_version).text = model.app_version

        // The item counts as installed when a device app matches it
        val installedApp = installedApps.find { app ->
            app.packageName == model.pack_name || app.appName == model.app_name
        }
        // A match on either the package name or the app name is enough, so any device app with the
        // same display name also counts as installed.
        if (installedApp != null){
            holder.itemView.findViewById<Button>(BackyardIds.Id._down_action).isEnabled = false
            holder.itemView.findViewById<Button>(BackyardIds.Id._down_action).text = holder.itemView.resources.getString(R.string.done_install)
        }else{
            // Both branches set the enabled state and the text, since a recycled holder may still
            // carry the other row's state.
            holder.itemView.findViewById<Button>(BackyardIds.Id._down_action).isEnabled = true
            holder.itemView.findViewById<Button>(BackyardIds.Id._down_action).text = holder.itemView.resources.getString(R.string.down_task)
        }
        // The listener is set again on each bind and captures this row's model. A link starting
        // with "https" also passes the "http" prefix check.
        holder.itemView.findViewById<Button>(BackyardIds.Id._down_action).clickWithTrigger {
            // Only web links can be downloaded
            if (!model.download_url.startsWith("http")){
                return@clickWithTrigger
            }
            // The label is the down_task string followed by the app name.
            onDownload(model.download_url, "${holder.itemView.resources.getString(R.string.down_task)}${model.app_name}")
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_app_down_layout, parent, false))
    }

    inner class ItemHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    }
}
