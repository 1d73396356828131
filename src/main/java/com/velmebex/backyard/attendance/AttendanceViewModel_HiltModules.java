/*
 * Registers AttendanceViewModel with Hilt's view model lookup in two halves: a map binding from a
 * string key to the instance in the view model component, and the same string added to a key set
 * in the activity-retained component.
 */
package com.velmebex.backyard.attendance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = AttendanceViewModel.class
)
public final class AttendanceViewModel_HiltModules {
  private AttendanceViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings({
      "rawtypes",
      "unchecked"
  })
  public abstract static class BindsModule {
    private BindsModule() {
    }

    // The map value is the view model bound as its ViewModel supertype, keyed by its fully
    // qualified class name.
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.velmebex.backyard.attendance.AttendanceViewModel")
    public abstract ViewModel binds(AttendanceViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  @SuppressWarnings({
      "rawtypes",
      "unchecked"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Matches the StringKey above; the key set names which map entries Hilt's view model factory
      // may serve.
      return "com.velmebex.backyard.attendance.AttendanceViewModel";
    }
  }
}
