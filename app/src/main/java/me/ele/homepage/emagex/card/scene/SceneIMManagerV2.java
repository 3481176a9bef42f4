package me.ele.homepage.emagex.card.scene;

import me.ele.android.lmagex.model.CardModel;

/**
 * Keeps the scene card (v2) that is on screen, so that message updates reach the card that is
 * shown and none after it is gone.
 */
public class SceneIMManagerV2 {

    private static final SceneIMManagerV2 INSTANCE = new SceneIMManagerV2();

    private CardModel cardModel;

    public static SceneIMManagerV2 getInstance() {
        return INSTANCE;
    }

    public synchronized void register(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    public synchronized void unregister() {
        this.cardModel = null;
    }

    public synchronized CardModel getCardModel() {
        return cardModel;
    }
}
