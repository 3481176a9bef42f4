/*
 * Passes an incoming Intent through four injected collaborators in order: the router, the URL
 * matcher, the scheme handler and the deep-link handler. IntentHandlerInjector fills the fields
 * through AppComponent, so handleIntent needs injection to have happened first.
 */
package me.ele.application.biz;

import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.ele.BindsTo;
import me.ele.DeepLinkHandler;
import me.ele.PindanStore;
import me.ele.UrlMatcher;
import me.ele.UrlRouter2;

@Singleton
@BindsTo(value = me.ele.service.address.IntentHandler.class)
public class IntentHandler implements me.ele.service.address.IntentHandler {

  @Inject
  protected UrlRouter2 router;

  @Inject
  protected UrlMatcher urlMatcher;

  @Inject
  protected PindanStore schemeHandler;

  @Inject
  protected DeepLinkHandler deepLinkHandler;

  @Override
  public boolean handleIntent(Intent intent) {
    boolean handled;

    // every handler is offered the intent; the result is true if any of them took it
    handled = router.route(intent);
    // Each call sits to the left of ||, so it still runs after an earlier handler has returned
    // true.
    handled = urlMatcher.match(intent) || handled;
    handled = schemeHandler.handle(intent) || handled;
    handled = deepLinkHandler.handle(intent) || handled;

    return handled;
  }
}
