/*
 * Builds a full-screen ViewPager2 in code. It has one SimpleDraweeView page for each ImageItem in
 * the intent, and each page loads that item's path.
 */
package com.velmebex.express.web

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.view.SimpleDraweeView
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem

/**
 * Shows the images a page hands over (fle_browseImg), one a page, starting at the chosen one.
 */
class WebImageDisplayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one of another type, falls back to an empty list, and the pager then
        // shows no pages.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val items = intent.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as? ArrayList<ImageItem> ?: arrayListOf()
        val pager = ViewPager2(this)
        pager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Each page is a bare SimpleDraweeView that fills the pager, because ViewPager2
            // requires its pages to match the parent.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(SimpleDraweeView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as SimpleDraweeView).setImageURI(items[position].path)
            }

            override fun getItemCount() = items.size
        }
        setContentView(pager)
        // This is set after the adapter so the position exists, and false skips the scroll
        // animation. ViewPager2 clamps an out-of-range index to the last page.
        pager.setCurrentItem(intent.getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0), false)
    }
}
