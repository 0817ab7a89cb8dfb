package drawer;

import androidx.drawerlayout.widget.DrawerLayout;

public interface DrawerCallbacks extends DrawerLayout.DrawerListener {
}
