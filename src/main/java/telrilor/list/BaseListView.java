/*
 * Keeps a platform List widget in step with an ItemSource, and maps the widget's selection flags
 * to and from each entry's checked state. The constructor calls refresh, which calls syncItems to
 * build the labels, and only then registers itself as command listener. Widget row i and source
 * entry i are treated as the same item throughout, so every selection helper reads
 * source.itemAt(i) by position. Commands are forwarded to the Navigator stored by onAttach, and
 * onCommand is the abstract hook that subclasses implement.
 */
package telrilor.list;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import telrilor.uiutil.Navigable;
import telrilor.uiutil.UiException;
import telrilor.uiutil.Navigator;

/** This view implements a base functionality for all list
 * views.
 * 
 */

public abstract class BaseListView extends List implements Navigable, CommandListener {
	protected ItemSource source;

	protected Navigator handler;

	public BaseListView(String a_title, ItemSource a_source, int a_style) {
		super(a_title, a_style);
		source = a_source;
		refresh();
		setCommandListener(this);
	}
	protected void refresh() {
		syncItems();
	}
	/**
	 * Folders get a trailing "...", so a folder named Work shows as "Work...". syncItems compares
	 * these exact strings, so changing the format changes what counts as in sync.
	 */
	protected String labelAt(int i) {
		String label;
		ListEntry item; 
	
		item = source.itemAt(i);
		label = item.getName();
		if (item.isFolder()) {
			label = label + "...";
		}
		return label;
	}
	/**
	 * Walks both lists with one cursor. A matching label advances; a source with more entries gets
	 * a label inserted; a source with fewer entries has the widget row deleted without advancing;
	 * equal counts replace the row. Example: widget [A, C], source [A, B, C]: A matches, B is
	 * inserted at 1, then C matches at 2.
	 */
	private void syncItems() {
		int i;
		int n_views;
		int n_items;
		String label;
	
		n_items=source.size();
		i=0;
		while ((i<n_items)||(i<size())) {
			// try to delete or modify element i
			if (i<n_items) {
				label=labelAt(i);
			} else {
				// A null label only happens when i is past the source but still inside the widget,
				// and the delete branch below handles that case before any string compare.
				label=null;
			}
			// This is re-read on every pass because the inserts and deletes change the widget
			// size.
			n_views=size();
			if (i>=n_views) {
				// append a new element
				append(label, null);
				i++;
			} else if (i>=n_items) {
				delete(i);
			} else if (getString(i).equals(label)) {
				i++; // still in sync
			} else if (n_items>n_views) {
				insert(i, label, null);
				i++;
			} else if (n_items<n_views) {
				delete(i);
			} else {
				// same item count but not in sync -> just update item
				delete(i);
				insert(i, label, null);
				i++;
			}
		}
	}
	/**
	 * Joins the names of the first max selected entries with newlines, and any further selected
	 * entry only adds a trailing "more..." line. With max 2 and A, B, C selected, the result is
	 * "A\nB\nmore...". With nothing selected it returns an empty string.
	 */
	protected String selectedLabels(int max) {
		int i;
		boolean[] flags;
		int s_size;
		String lbl;
		String out_lbl=""; 
		boolean omitted=false;
		int max_count=0;
	
		s_size=size();
		flags = new boolean[s_size];
		getSelectedFlags(flags);
		for (i=0; i<s_size; i++) {
			if (flags[i]) {
				if (max_count<max) {
					lbl=source.itemAt(i).getName();
					if (out_lbl!="") {
						out_lbl = out_lbl + "\n";
					}
					out_lbl = out_lbl + lbl;
					max_count++;
				} else {
					omitted=true;
				}
			}
		}
		if (omitted) {
			out_lbl = out_lbl + "\nmore...";
		}
	
		return out_lbl;
	}
	protected int countSelected() {
		int i;
		int count;
		boolean[] flags;
		int s_size;

		count=0;
		s_size=size();
		flags = new boolean[s_size];
		getSelectedFlags(flags);

		for (i=0; i<s_size; i++) {
			if (flags[i]) {
				count++;
			}
		}
		return count;
	}
	/**
	 * Copies the widget's flags into each entry's checked state, and loadSelection does the
	 * reverse. Both rely on widget row i and source entry i being the same item.
	 */
	protected void applySelection() {
		int i;
		boolean[] flags;

		int s_size=size();
		flags = new boolean[s_size];
		getSelectedFlags(flags);
		for (i=0; i<s_size; i++) {
			ListEntry e=source.itemAt(i);
			e.setChecked(flags[i]);
		}
	}
	protected void loadSelection() {
		int i;
		boolean[] flags;
	
		int s_size=size();
		flags = new boolean[s_size];
		for (i=0; i<s_size; i++) {
			ListEntry e=source.itemAt(i);
			flags[i]=e.isChecked();
		}
		setSelectedFlags(flags);
	}
	protected void invertSelection() {
		int i;
		boolean[] flags;
		
		flags = new boolean[size()];
		getSelectedFlags(flags);
		for (i=0; i<flags.length; i++) {
			flags[i]=!flags[i];
		}
		setSelectedFlags(flags);
	}
	protected void clearSelection() {
		boolean[] flags;

		flags = new boolean[size()];
		setSelectedFlags(flags);
	}
	public void onAttach(Navigator n) {
		handler=n;
	}
	public void onResume(Navigable scr, boolean exit_okay) {
	}
	public void onClosed(Navigable scr) {
	}
	public abstract void onCommand(Command c) throws UiException;
	/**
	 * Every command, from any displayable, is passed to the Navigator instead of calling onCommand
	 * directly.
	 */
	public void commandAction(Command c, Displayable s) {
		handler.handleCommand(c, this, s);
	}
}
