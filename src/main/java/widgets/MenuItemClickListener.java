package widgets;

/** Click listener of toolbar menu items. */
public interface MenuItemClickListener {}
