/*
 * Shows a bottom-anchored dialog where the user types a free-text dislike reason and sends it.
 * onCreate inflates the layout, binds the input, send, close and counter views, and configures the
 * window. On send, the text first goes through the registered word filters, then is saved under
 * the current channel through CommentManager and passed to the listener. Every dismissal hides the
 * keyboard and then notifies the listener. Each method first offers its call to the static
 * $ipChange hook, and when AndroidInstantRuntime.support accepts it, the hook runs instead of the
 * body.
 */
package com.lorradex.dislike2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.DislikeLayout;
import com.lorradex.listener.DislikeListener;
import com.lorradex.listener.WordFilter;
import com.lorradex.manager.CommentManager;
import com.lorradex.model.Channel;
import com.lorradex.model.CommentItem;
import com.lorradex.ry.TTDislikeCommentLayout;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(
   version = {0, 1, 917, 23}
)
public class DislikeCommentDialog extends Dialog {
   // Hook shared by every method here; when the support check accepts it, the method body is
   // skipped and the call is dispatched to it.
   private static transient IpChange $ipChange;
   public DislikeListener listener;
   // Checked in insertion order on each send; the list is never deduplicated, so adding a filter
   // twice runs it twice.
   public final List<WordFilter> wordFilters = new ArrayList<>();
   public TTDislikeCommentLayout commentLayout;
   public Channel dislikeInfo;
   public EditText input;

   public DislikeCommentDialog(Context context, Channel dislikeInfo) {
      super(context);
      // A fully transparent background lets the inflated layout's own shape show without the
      // default dialog frame.
      this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.dislikeInfo = dislikeInfo;
   }

   @Override
   public void onCreate(Bundle bundle) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215077")) {
         change.ipc$dispatch("215077", new Object[]{this, bundle});
         return;
      }
      super.onCreate(bundle);
      // commentLayout must be assigned before bindViews, and the hide-keyboard and clear methods
      // also rely on it; before onCreate they do nothing.
      this.setContentView(DislikeLayout.createView(this.getContext()));
      this.commentLayout = (TTDislikeCommentLayout) this.findViewById(2047279090);
      this.bindViews(this.commentLayout);
      this.configureWindow();
   }

   private void bindViews(View root) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215115")) {
         change.ipc$dispatch("215115", new Object[]{this, root});
         return;
      }
      this.input = (EditText) root.findViewById(2047279085);
      // Filters are set before the watcher is added, so rejected or truncated input never reaches
      // the counter.
      applyInputFilters(this.input);
      final TextView sendButton = (TextView) root.findViewById(2047279086);
      sendButton.setOnClickListener(new View.OnClickListener() {
         private static transient IpChange $ipChange;

         @Override
         public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215028")) {
               change.ipc$dispatch("215028", new Object[]{this, view});
               return;
            }
            // Uses the static accessors because this runs inside an anonymous listener class.
            String text = DislikeCommentDialog.getInput(DislikeCommentDialog.this).getText().toString();
            if (text.length() > 0 && !text.isEmpty()) {
               // any filter that accepts the text handles it and stops the submission
               for (WordFilter filter : (List<WordFilter>) DislikeCommentDialog.getWordFilters(DislikeCommentDialog.this)) {
                  if (filter.isFiltered(text, DislikeCommentDialog.this)) {
                     return;
                  }
               }
               // The item carries the fixed string "0:00" alongside the typed text.
               CommentItem item = new CommentItem("0:00", text);
               CommentManager.getInstance().saveComment(DislikeCommentDialog.getDislikeInfo(DislikeCommentDialog.this), item);
               // Expects setListener to have been called before any send, because the listener is
               // dereferenced here with no null check. It reports index 0 with the new item,
               // before dismiss triggers onDismiss.
               DislikeCommentDialog.getListener(DislikeCommentDialog.this).onItemSelected(0, item);
               DislikeCommentDialog.this.dismiss();
            }
         }
      });
      ((ImageView) root.findViewById(2047279088)).setOnClickListener(new View.OnClickListener() {
         private static transient IpChange $ipChange;

         @Override
         public void onClick(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "214982")) {
               change.ipc$dispatch("214982", new Object[]{this, view});
               return;
            }
            DislikeCommentDialog.this.dismiss();
         }
      });
      // Looked up from the dialog rather than from root, so it depends on setContentView having
      // already run.
      final TextView counter = (TextView) this.findViewById(2047279084);
      this.input.addTextChangedListener(new TextWatcher() {
         private static transient IpChange $ipChange;

         @Override
         public void afterTextChanged(Editable editable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215250")) {
               change.ipc$dispatch("215250", new Object[]{this, editable});
            }
         }

         @Override
         public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215256")) {
               change.ipc$dispatch("215256", new Object[]{this, sequence, start, count, after});
            }
         }

         @Override
         public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215265")) {
               change.ipc$dispatch("215265", new Object[]{this, sequence, start, before, count});
               return;
            }
            // The count is in UTF-16 chars. For example, typing "abc" shows "3" and enables the
            // button, while deleting back to "" shows "0" and disables it.
            int length = Math.round(sequence.length());
            counter.setText(String.valueOf(length));
            if (length > 0) {
               // The opaque black literal means send is available, and the opaque grey literal on
               // the other branch means it is not, matching setClickable.
               sendButton.setTextColor(-16777216);
               sendButton.setClickable(true);
            } else {
               sendButton.setTextColor(-7829368);
               sendButton.setClickable(false);
            }
         }
      });
   }

   // Public and static, so any EditText can get the same symbol rejection and 500-character cap.
   public static void applyInputFilters(EditText editText) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215125")) {
         change.ipc$dispatch("215125", new Object[]{editText});
         return;
      }
      editText.setFilters(new InputFilter[]{new InputFilter() {
         private static transient IpChange $ipChange;

         @Override
         public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215209")) {
               return (CharSequence) change.ipc$dispatch("215209",
                     new Object[]{this, source, start, end, dest, dstart, dend});
            }
            // reject input containing surrogate (19) or other-symbol (28) characters, e.g. emoji
            for (; start < end; start++) {
               int type = Character.getType(source.charAt(start));
               if (type == 19 || type == 28) {
                  return "";
               }
            }
            // A null return keeps the source unchanged, after which the LengthFilter below can
            // still cut it at 500 characters.
            return null;
         }
      }, new InputFilter.LengthFilter(500)});
   }

   private void configureWindow() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215094")) {
         change.ipc$dispatch("215094", new Object[]{this});
         return;
      }
      // Touching outside or pressing back cancels the dialog, which goes through dismiss and
      // therefore also reaches listener.onDismiss.
      this.setCanceledOnTouchOutside(true);
      this.setCancelable(true);
      Window window = this.getWindow();
      window.getDecorView().setPadding(0, 0, 0, 0);
      WindowManager.LayoutParams attributes = window.getAttributes();
      // A width of -1 (MATCH_PARENT) and a height of -2 (WRAP_CONTENT) give a full-width sheet
      // sized to its content.
      attributes.width = -1;
      attributes.height = -2;
      window.setAttributes(attributes);
   }

   @Override
   public void show() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215086")) {
         change.ipc$dispatch("215086", new Object[]{this});
         return;
      }
      // super.show runs onCreate on first display, so commentLayout exists by the time the
      // keyboard is hidden on the next line.
      super.show();
      this.hideKeyboardAndClearFocus();
      Window window = this.getWindow();
      WindowManager.LayoutParams attributes = window.getAttributes();
      // Gravity 80 is Gravity.BOTTOM; it is applied after showing so the window sits at the
      // screen's bottom edge.
      attributes.gravity = 80;
      window.setAttributes(attributes);
   }

   @Override
   public void dismiss() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215056")) {
         change.ipc$dispatch("215056", new Object[]{this});
         return;
      }
      // The keyboard is hidden before super.dismiss, while the layout is still attached and its
      // window token is still valid.
      this.hideKeyboard();
      super.dismiss();
      // onDismiss fires on every dismissal, including after a successful send, from the close
      // button and on cancel.
      if (this.listener != null) {
         this.listener.onDismiss();
      }
   }

   public void addWordFilter(WordFilter filter) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215138")) {
         change.ipc$dispatch("215138", new Object[]{this, filter});
         return;
      }
      this.wordFilters.add(filter);
   }

   // A null argument is ignored, so the channel passed earlier, for example in the constructor, is
   // kept.
   public void setDislikeInfo(Channel dislikeInfo) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215143")) {
         change.ipc$dispatch("215143", new Object[]{this, dislikeInfo});
         return;
      }
      if (dislikeInfo != null) {
         this.dislikeInfo = dislikeInfo;
      }
   }

   // Setting null text fires onTextChanged with length 0, which resets the counter to "0" and
   // disables send.
   public void clearInput() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215152")) {
         change.ipc$dispatch("215152", new Object[]{this});
         return;
      }
      if (this.commentLayout != null) {
         EditText editText = (EditText) this.commentLayout.findViewById(2047279085);
         if (editText != null) {
            editText.setText(null);
         }
      }
   }

   public void setListener(DislikeListener listener) {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215160")) {
         change.ipc$dispatch("215160", new Object[]{this, listener});
         return;
      }
      this.listener = listener;
   }

   // Used by show; unlike hideKeyboard, it also clears focus so the field does not reopen the
   // keyboard at once.
   public void hideKeyboardAndClearFocus() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215070")) {
         change.ipc$dispatch("215070", new Object[]{this});
         return;
      }
      if (this.commentLayout != null) {
         EditText editText = (EditText) this.commentLayout.findViewById(2047279085);
         if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
            if (inputManager != null) {
               inputManager.hideSoftInputFromWindow(this.commentLayout.getWindowToken(), 0);
            }

            editText.clearFocus();
         }
      }
   }

   // Hides the soft keyboard but leaves focus in the field; dismiss calls this just before the
   // window goes away.
   public void hideKeyboard() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215107")) {
         change.ipc$dispatch("215107", new Object[]{this});
         return;
      }
      if (this.commentLayout != null) {
         EditText editText = (EditText) this.commentLayout.findViewById(2047279085);
         if (editText != null) {
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService("input_method");
            if (inputManager != null) {
               inputManager.hideSoftInputFromWindow(this.commentLayout.getWindowToken(), 0);
            }
         }
      }
   }

   public String getInputText() {
      IpChange change = $ipChange;
      if (AndroidInstantRuntime.support(change, "215063")) {
         return (String) change.ipc$dispatch("215063", new Object[]{this});
      }
      // Returns "" before onCreate has bound the input field.
      return this.input != null ? this.input.getText().toString() : "";
   }

   // The four static accessors below let the anonymous listeners reach the dialog's fields.
   public static DislikeListener getListener(DislikeCommentDialog dialog) {
      return dialog.listener;
   }

   public static List getWordFilters(DislikeCommentDialog dialog) {
      return dialog.wordFilters;
   }

   public static Channel getDislikeInfo(DislikeCommentDialog dialog) {
      return dialog.dislikeInfo;
   }

   public static EditText getInput(DislikeCommentDialog dialog) {
      return dialog.input;
   }
}
