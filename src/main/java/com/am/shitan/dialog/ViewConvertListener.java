package com.am.shitan.dialog;

/**
 * Fills in a NiceDialog's layout once it is inflated: texts, click handlers, references kept for
 * later updates.
 */
public abstract class ViewConvertListener {

    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
