/*
 * Stateless click handler that only dismisses the clicked dialog, shared through a single
 * instance.
 */
package me.ele.warlock.e3darcamera.aractivity

import me.ele.design.dialog.DesignDialog

class DismissOnClickListener private constructor() : DesignDialog.OnClickListener {
  override fun onClick(dialog: DesignDialog) {
    dialog.dismiss()
  }

  companion object {
    val INSTANCE = DismissOnClickListener()
  }
}
