/*
 * Shows a message search screen. Text typed into the SearchView is trimmed and blank input is
 * dropped. Each remaining query becomes a DelayedSearch posted 500 ms ahead on the view. When it
 * runs, it loads messages for the current msgType and passes them to MessageAdapter. Tapping a
 * result opens MessageWebViewFragment inside ShellActivity through resultLauncher. onCreate must
 * set msgType and the adapter before any search runs.
 */
package com.velmebex.message.ui

import android.content.Intent
import android.content.res.TypedArray
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.velmebex.R
import com.velmebex.core.activity.ShellActivity
import com.velmebex.firebase.log.EventReporter
import com.velmebex.message.adapter.MessageAdapter
import com.velmebex.message.data.MessageListData
import com.velmebex.message.helper.MessageServiceImplHelper
import com.velmebex.message.log.SearchClickLog
import com.velmebex.message.ui.web.MessageWebViewFragment
import com.velmebex.widget.titlebar.TitleBar
import me.yokeyword.fragmentation.SupportActivity

class SearchActivity : SupportActivity() {
    private var adapter: MessageAdapter? = null
    /**
     * The most recently scheduled search, used both to cancel it before posting a newer one and to
     * rerun it from resultLauncher; nothing resets it after it runs.
     */
    private var pendingSearch: DelayedSearch? = null
    /**
     * Type passed to loadMessageDb; onCreate replaces it with the "msg_type" intent extra, falling
     * back to 1.
     */
    private var msgType = 1

    /**
     * Registered as a field initializer because launchers must be registered before the activity
     * starts; a RESULT_OK from the message page reloads the list by running the last search again.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            pendingSearch?.run()
        }
    }

    /**
     * An inner class so run() can reach queryMessages on the activity when the posted callback
     * fires on the main thread.
     */
    private inner class DelayedSearch(queryText: String) : Runnable {
        private var queryText: String? = queryText

        override fun run() {
            queryText?.let { queryMessages(it) }
        }
    }

    // Debounces input: a newer query cancels the pending one and runs 500 ms later
    private fun scheduleSearch(request: String) {
        EventReporter.report(applicationContext, SearchClickLog.searchClick, null)
        pendingSearch?.let {
            // For example, typing "a" then "ab" within 500 ms removes the "a" search, so only "ab"
            // is queried.
            findViewById<SearchView>(R.id.searchView).removeCallbacks(it)
        }

        pendingSearch = DelayedSearch(request)
        findViewById<SearchView>(R.id.searchView).postDelayed(pendingSearch, 500)
    }

    private fun queryMessages(queryCondition: String) {
        // The block suspends while the lifecycle is below CREATED; a null result leaves the
        // current list unchanged.
        lifecycleScope.launchWhenCreated {
            val result = MessageServiceImplHelper.messageService.loadMessageDb(queryCondition, msgType)
            if (result != null) {
                showResults(result, queryCondition)
            }
        }
    }

    private fun searchLogic(strWordString: String?, bIsNeedCheckPinyin: Boolean = true) {
        // Null, empty and whitespace-only text never schedule a search, so clearing the field
        // keeps the previous results shown.
        if (!strWordString?.trim().isNullOrEmpty() && strWordString != null) {
            scheduleSearch(strWordString.trim())
        }
    }

    private fun showResults(listArray: List<MessageListData>, strWordString: String) {
        adapter?.setData(listArray,true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_msg_search)
        theme?.let {
            val ids = intArrayOf(R.attr.msg_title_bar_visible)
            // The title bar is shown unless the theme sets msg_title_bar_visible to false; the
            // default of true applies when the attribute is absent.
            val typedArray: TypedArray = it.obtainStyledAttributes(ids)
            val msgTitleBarVisible = typedArray.getBoolean(0, true)
            val titleBar = findViewById<TitleBar>(R.id.titleBar)
            if (!msgTitleBarVisible) {
                titleBar?.visibility = View.GONE
            } else {
                titleBar?.visibility = View.VISIBLE
            }
        }
        val title = findViewById<TitleBar>(R.id.titleBar)
        title.back.setOnClickListener {
            finish()
        }

        msgType = intent?.getIntExtra("msg_type", 1) ?: 1
        val searchView = findViewById<SearchView>(R.id.searchView)
        // Expanding shows the input field at once, and clearFocus then leaves it unfocused when
        // the screen opens.
        searchView.onActionViewExpanded()
        searchView.clearFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // The cancel button is visible only while the trimmed text is non-empty.
                findViewById<TextView>(R.id.cancelView).visibility = if (newText?.trim().isNullOrEmpty()) View.GONE else View.VISIBLE
                searchLogic(newText?.trim())
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                searchLogic(query?.trim())
                return true
            }
        })
        val cancelView = findViewById<TextView>(R.id.cancelView)
        cancelView.visibility = View.GONE
        cancelView.setOnClickListener {
            // Passing false avoids a submit, but the text change still fires onQueryTextChange,
            // which hides the cancel button and schedules no search for the empty text.
            searchView?.setQuery("", false)
        }
        // The click callback receives the tapped message id, and it travels with display flags in
        // the "params" bundle to the hosted web view fragment.
        adapter = MessageAdapter(applicationContext) {
            val intent = Intent(this@SearchActivity, ShellActivity::class.java).putExtra(
                "fragment_class_name",
                MessageWebViewFragment::class.java.canonicalName
            )
            val params = Bundle()
            params.putString("msg_title", getString(R.string.messageTitle))
            params.putString("msg_id", it)
            params.putBoolean("zoomable", true)
            params.putBoolean("with_title_back", true)
            resultLauncher.launch(intent.putExtra("params", params))
        }
        val rvNews: RecyclerView? = findViewById<RecyclerView?>(R.id.rv_news)
        rvNews?.adapter = adapter
    }
}
