package app.epg;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

/** The activity's ViewModelProvider, its AndroidViewModels made with the activity's own application. */
public class ViewModelLoader extends ViewModelProvider {
    public ViewModelLoader(ComponentActivity owner) {
        super(owner.getViewModelStore(), new AndroidViewModelFactory(owner.getApplication()));
    }
}
