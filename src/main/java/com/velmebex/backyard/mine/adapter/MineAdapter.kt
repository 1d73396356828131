package com.velmebex.backyard.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MineItemBinding
import com.velmebex.express.mine.MineData

/**
 * The mine tab's entries: icon, title, optional count text and a red dot for news.
 */
class MineAdapter(private val mContext: Context) : RecyclerView.Adapter<MineAdapter.ItemHolder>() {

    var mClickItemListener: ((MineData) -> Unit)? = null

    private var mData: List<MineData> = emptyList()

    fun setMData(data: List<MineData>) {
        mData = data
        notifyDataSetChanged()
    }

    override fun getItemCount() = mData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemHolder(MineItemBinding.inflate(LayoutInflater.from(mContext), parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = mData[position]
        with(holder.binding) {
            if (item.icon != 0) mineIcon.setActualImageResource(item.icon) else mineIcon.setImageURI(item.icon_url)
            mineTab.text = item.title
            mineTabNum.text = item.body
            redDot.visibility = if (item.red_dot) View.VISIBLE else View.GONE
            iconJumpH5.visibility = if (item.is_have_unhandle_contract) View.VISIBLE else View.GONE
            root.setOnClickListener { mClickItemListener?.invoke(item) }
        }
    }

    class ItemHolder(val binding: MineItemBinding) : RecyclerView.ViewHolder(binding.root)
}
