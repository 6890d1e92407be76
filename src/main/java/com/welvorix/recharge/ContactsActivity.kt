/*
 * Lets the user pick a phone contact and hands that contact's digits-only number back to the
 * calling activity. Contacts are read from the phone data provider into allContacts, sorted by
 * sortKey, and copied into filteredContacts, which is the one list the adapter shows. Both the
 * search box and the letter navigation work on that list. Callers launch the screen through start;
 * tapping a row returns the number under "phone_number" with RESULT_OK and closes the screen.
 */
package com.welvorix.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.welvorix.recharge.utils.PinyinInitials
import com.welvorix.recharge.view.WordsNavigation
import kotlinx.android.synthetic.main.activity_contacts.*
import java.util.Collections
import java.util.regex.Pattern

class ContactsActivity : BaseActivity() {

    companion object Launcher {
        /**
         * The result arrives in the caller's onActivityResult under the requestCode given here.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ContactsActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId() = R.layout.activity_contacts

    /**
     * The column order matters because loadContacts reads index 0 as the name and index 1 as the
     * number.
     */
    private val projection = arrayOf(
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
        ContactsContract.CommonDataKinds.Phone.NUMBER
    )

    /**
     * allContacts holds every loaded entry in sorted order; filteredContacts is changed in place
     * rather than replaced, because the adapter keeps a reference to that same list.
     */
    private val allContacts = mutableListOf<ContactEntry>()
    private val filteredContacts = mutableListOf<ContactEntry>()
    private val searchResults = mutableListOf<ContactEntry>()
    private var adapter: ContactAdapter? = null

    /**
     * phoneNumber keeps the stored text for display, while formatNumber is the digits-only form
     * used for search and for the result; sortKey drives the group headers and the letter jump.
     */
    class ContactEntry(
        val contactName: String,
        val phoneNumber: String,
        val formatNumber: String,
        val sortKey: String?
    )

    private object NameComparator : Comparator<ContactEntry> {
        override fun compare(o1: ContactEntry, o2: ContactEntry): Int {
            // A null key on the left counts as equal to anything, and a null key on the right is
            // compared as an empty string.
            return o1.sortKey?.compareTo(o2.sortKey ?: "") ?: 0
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleText("选择联系人")
        findViewById<View>(R.id.topLeftTextView)?.visibility = View.INVISIBLE
        setTopRightText("取消")?.setOnClickListener { finish() }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Empty text restores the full list. Otherwise the code keeps the entries whose
            // formatNumber contains the typed text, ignoring case, so typing "138" keeps
            // "13800138000".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null || s.isEmpty()) {
                    filteredContacts.clear()
                    filteredContacts.addAll(allContacts)
                    adapter?.notifyDataSetChanged()
                } else {
                    searchResults.clear()
                    allContacts.forEach {
                        if (it.formatNumber.contains(s.toString(), true)) {
                            searchResults.add(it)
                        }
                    }
                    filteredContacts.clear()
                    filteredContacts.addAll(searchResults)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        // The adapter is created before loadContacts runs, so the notify at the end of loading
        // reaches it.
        adapter = ContactAdapter(filteredContacts)
        contentListView.adapter = adapter
        contentListView.setOnItemClickListener { parent, _, position, id ->
            val item = parent?.adapter?.getItem(position)
            // getItem returns null for a position past the end, and this type check skips such
            // clicks.
            if (item is ContactEntry) {
                val intent = Intent()
                intent.putExtra("phone_number", item.formatNumber)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        wordsNavigation.setOnWordsChangeListener { words ->
            locateLetter(words)
        }
        loadContacts()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * 加载手机联系人到界面
     */
    private fun loadContacts() {
        allContacts.clear()
        val cursor =
            contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)
        while (cursor?.moveToNext() == true) {
            val number = cursor.getString(1)
            if (!TextUtils.isEmpty(number)) {
                val name = cursor.getString(0)
                // A null or blank name becomes "", so PinyinInitials always receives a string.
                val contentName = if (TextUtils.isEmpty(name) || name.isBlank()) "" else name
                val initial = PinyinInitials.getInitial(contentName)
                // For example, "+86 138-0013-8000" becomes " 138-0013-8000" and then "13800138000"
                // once every non-digit is removed.
                val formattedNumber = number.replace("+86", "")
                val pattern = Pattern.compile("[^0-9]")
                val matcher = pattern.matcher(formattedNumber)
                val newNumber = matcher.replaceAll("").trim()
                allContacts.add(ContactEntry(contentName, number, newNumber, initial))
                // The whole list is re-sorted after each addition, so it is sorted at every step
                // of the loop.
                Collections.sort(allContacts, NameComparator)
            }
        }
        // query may return null; in that case the loop never runs and nothing is closed.
        cursor?.close()
        filteredContacts.clear()
        filteredContacts.addAll(allContacts)
        adapter?.notifyDataSetChanged()
    }

    private fun locateLetter(letter: String?) {
        // "#" jumps to the top. Any other letter jumps to the first entry whose sortKey matches
        // it, ignoring case, and the view stays where it is if no entry matches.
        if (letter == "#") {
            contentListView.setSelection(0)
            return
        }
        filteredContacts.forEachIndexed { index, contactEntry ->
            val match = contactEntry.sortKey.equals(letter, true)
            if (match) {
                contentListView.setSelection(index)
                // forEachIndexed is inline, so this return leaves locateLetter at the first match.
                return
            }
        }
    }

    private class ContactAdapter(data: List<ContactEntry>) : BaseAdapter() {
        private val items = data

        fun getItemAt(position: Int): ContactEntry? {
            // Any position that is not below count yields null instead of throwing.
            if (count > position) {
                return items[position]
            }
            return null
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var contentView = convertView
            // A recycled row is reused, and a new row is inflated only when none is given.
            if (contentView == null) {
                contentView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_constacts, parent, false)
            }
            val data = getItemAt(position)
            val tvContent = contentView?.findViewById<TextView>(R.id.contentTextView)
            val tvGroup = contentView?.findViewById<TextView>(R.id.groupTextView)
            val tvNumber = contentView?.findViewById<TextView>(R.id.numberTextView)
            tvContent?.text = data?.contactName
            tvNumber?.text = data?.phoneNumber
            tvGroup?.text = data?.sortKey
            // The first row always shows its header because it has no previous row to compare
            // with.
            if (position == 0) {
                tvGroup?.visibility = View.VISIBLE
            } else {
                val preData = getItemAt(position - 1)
                // the group header is shown only where the initial changes
                if (preData?.sortKey.equals(data?.sortKey, true)) {
                    tvGroup?.visibility = View.GONE
                } else {
                    tvGroup?.visibility = View.VISIBLE
                }
            }
            return contentView
        }

        override fun getItem(position: Int): Any? {
            return getItemAt(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return items.size
        }

    }

}
