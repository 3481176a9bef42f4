/*
 * Exception for data that arrived only in part. Each constructor tags it "PARTIAL_DATA_ERROR", and
 * it can optionally be linked to a PageStateModel and a CardModel.
 */
package me.ele.android.lmagex.error;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageStateModel;

public class PartialDataException extends LMagexException {

    private PageStateModel pageStateModel;

    private CardModel cardModel;

    public PartialDataException(String detailMessage) {
        super(detailMessage);
        this.setErrorCode("PARTIAL_DATA_ERROR");
    }

    public PartialDataException(Throwable throwable) {
        super(throwable);
        this.setErrorCode("PARTIAL_DATA_ERROR");
    }

    public PartialDataException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.setErrorCode("PARTIAL_DATA_ERROR");
    }

    /**
     * These setters return void, unlike the template exceptions, so they are called as separate
     * statements after construction; both fields stay null until set.
     */
    public void setPageStateModel(PageStateModel pageStateModel) {
        this.pageStateModel = pageStateModel;
    }

    public void setCardModel(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    public CardModel getCardModel() {
        return cardModel;
    }
}
