package me.ele;

/**
 * The service NewUserHongbaoManager is bound to and looked up under: it keeps the new-user popup
 * image address stored.
 */
public interface NewUserPopupService {

    void fetchPopupImage();
}
