package storage;

/** An action of the data store run with its context. */
public interface StoreAction {
    Object getDownloadUrl(StoreContext context);
}
