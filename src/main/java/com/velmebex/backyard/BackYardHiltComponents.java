/*
 * Declares the Dagger component tree behind Hilt for this app: a root SingletonComponent with
 * nested subcomponents for services, retained activity state, activities, fragments, ViewModels
 * and views. Each module interface near the end names one subcomponent and binds its builder to
 * Hilt's generic builder type. Listing that module in a parent's modules is what makes the child a
 * subcomponent of that parent. Every injector interface a component implements becomes a
 * members-injection method, which Dagger implements from the bindings visible to that component.
 */
package com.velmebex.backyard;

import com.velmebex.BackYardShellActivityInjector;
import com.velmebex.backyard.attendance.AttendanceFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.AttendanceViewModel_HiltModules;
import com.velmebex.backyard.attendance.DistinguishFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationActivity_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationFragment_GeneratedInjector;
import com.velmebex.backyard.attendance.loaction.LocationHwFragment_GeneratedInjector;
import com.velmebex.backyard.dial.DialActivity_GeneratedInjector;
import com.velmebex.backyard.dial.HomeDialFragment_GeneratedInjector;
import com.velmebex.backyard.dial.viewmodel.DialViewModelModule;
import com.velmebex.backyard.down.DownActivityEntryPoint;
import com.velmebex.backyard.down.DownFragmentEntryPoint;
import com.velmebex.backyard.down.DownViewModelModule;
import com.velmebex.backyard.mileage.OdometerViewModelModule;
import com.velmebex.backyard.mine.MineFragmentInjector;
import com.velmebex.backyard.mine.UserInfoFragmentInjector;
import com.velmebex.backyard.mine.viewmodel.MineViewModelModule;
import com.velmebex.backyard.scan.QrLoginViewModelModule;
import com.velmebex.backyard.scan.ScanActivityInjector;
import com.velmebex.backyard.scan.ScanFragmentInjector;
import com.velmebex.backyard.scan.ScanResultFragmentInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class BackYardHiltComponents {
  /**
   * Private, so the holder cannot be instantiated; only its nested types are used.
   */
  private BackYardHiltComponents() {
  }

  @ServiceScoped
  @Subcomponent
  public abstract static class ServiceComponent implements dagger.hilt.android.components.ServiceComponent, dagger.hilt.internal.GeneratedComponent {
    /**
     * Extending Hilt's builder type lets Hilt's service manager build this component without
     * naming this class.
     */
    @Subcomponent.Builder
    interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    }
  }

  /**
   * Parent of ActivityComponent and ViewModelComponent, through the two component modules it
   * lists. Each ViewModel key module here has a binds module for the same ViewModel in
   * ViewModelComponent. Implementing ActivityComponentBuilderEntryPoint is how the
   * ActivityComponentManager created in HiltShellActivity gets the builder for each activity's
   * component.
   */
  @ActivityRetainedScoped
  @Subcomponent(
      modules = {
          AttendanceViewModel_HiltModules.KeyModule.class,
          ActivityComponentModule.class,
          ViewModelComponentModule.class,
          DialViewModelModule.DialViewModelKeyModule.class,
          DownViewModelModule.DownViewModelKeyModule.class,
          dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MineViewModelModule.MineViewModelKeySetModule.class,
          OdometerViewModelModule.OdometerViewModelKeyModule.class,
          QrLoginViewModelModule.QrLoginViewModelKeySetModule.class
      }
  )
  public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, dagger.hilt.internal.GeneratedComponent {
    @Subcomponent.Builder
    interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    }
  }

  @ActivityScoped
  @Subcomponent(
      modules = {
          FragmentComponentModule.class,
          ViewScopedOtherComponentModule.class,
          dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityComponent implements BackYardShellActivityInjector, MainActivityInjector, LocationActivity_GeneratedInjector, DialActivity_GeneratedInjector, DownActivityEntryPoint, ScanActivityInjector, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
    // Reached from ActivityRetainedComponent through the generic builder bound in
    // ActivityComponentModule.
    @Subcomponent.Builder
    interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    }
  }

  /**
   * Child of ActivityComponent, so fragment injection can use activity-scoped bindings.
   * ViewComponentModule makes it the parent of ViewScopedComponent, reached through
   * ViewWithFragmentComponentBuilderEntryPoint.
   */
  @FragmentScoped
  @Subcomponent(
      modules = {
          ViewComponentModule.class
      }
  )
  public abstract static class FragmentComponent implements MainFragmentInjector, AttendanceFragment_GeneratedInjector, DistinguishFragment_GeneratedInjector, LocationFragment_GeneratedInjector, LocationHwFragment_GeneratedInjector, HomeDialFragment_GeneratedInjector, DownFragmentEntryPoint, MineFragmentInjector, UserInfoFragmentInjector, ScanFragmentInjector, ScanResultFragmentInjector, dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, dagger.hilt.internal.GeneratedComponent {
    @Subcomponent.Builder
    interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedComponent, built by Hilt's ViewModel factory. Its binds modules
   * contribute each ViewModel's provider to the map that ViewModelFactoriesEntryPoint exposes,
   * paired with the key modules listed in the parent.
   */
  @ViewModelScoped
  @Subcomponent(
      modules = {
          AttendanceViewModel_HiltModules.BindsModule.class,
          DialViewModelModule.BindsModule.class,
          DownViewModelModule.BindsModule.class,
          dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MineViewModelModule.MineViewModelBindsModule.class,
          OdometerViewModelModule.BindsModule.class,
          QrLoginViewModelModule.QrLoginViewModelBindsModule.class
      }
  )
  public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.internal.GeneratedComponent {
    // Bound to the generic type by ViewModelComponentModule, so the factory can request it without
    // naming this class.
    @Subcomponent.Builder
    interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    }
  }

  /**
   * View component for views that belong to a fragment. Because it sits under FragmentComponent,
   * it can use fragment-scoped bindings, unlike ViewScopedOtherComponent.
   */
  @ViewScoped
  @Subcomponent
  public abstract static class ViewScopedComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, dagger.hilt.internal.GeneratedComponent {
    /**
     * ViewComponentModule is the module that binds this builder to Hilt's
     * ViewWithFragmentComponentBuilder.
     */
    @Subcomponent.Builder
    interface ViewScopedComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
    }
  }

  @ViewScoped
  @Subcomponent
  public abstract static class ViewScopedOtherComponent implements dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
    @Subcomponent.Builder
    interface ViewScopedOtherComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = ServiceComponent.class
  )
  @DisableInstallInCheck
  interface ServiceComponentModule {
    /**
     * Exposes the concrete builder under Hilt's generic type, which the
     * ServiceComponentBuilderEntryPoint on SingletonComponent returns.
     */
    @Binds
    dagger.hilt.android.internal.builders.ServiceComponentBuilder bind(ServiceComponent.ServiceComponentBuilder builder);
  }

  /**
   * Listed in SingletonComponent, so the retained component is a direct child of the root.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedComponent.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedComponentModule {
    @Binds
    dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder bind(ActivityRetainedComponent.ActivityRetainedComponentBuilder builder);
  }

  /**
   * Listed in ActivityRetainedComponent rather than SingletonComponent, so each activity component
   * is a child of the retained component and can use its bindings.
   */
  @dagger.Module(
      subcomponents = ActivityComponent.class
  )
  @DisableInstallInCheck
  interface ActivityComponentModule {
    /**
     * Without this binding, Dagger could not satisfy the builder entry point on
     * ActivityRetainedComponent.
     */
    @Binds
    dagger.hilt.android.internal.builders.ActivityComponentBuilder bind(ActivityComponent.ActivityComponentBuilder builder);
  }

  /**
   * Also listed in ActivityRetainedComponent, which makes ViewModel components siblings of
   * activity components.
   */
  @dagger.Module(
      subcomponents = ViewModelComponent.class
  )
  @DisableInstallInCheck
  interface ViewModelComponentModule {
    @Binds
    dagger.hilt.android.internal.builders.ViewModelComponentBuilder bind(ViewModelComponent.ViewModelComponentBuilder builder);
  }

  /**
   * Listed in ActivityComponent; this yields views tied to an activity, not to a fragment.
   */
  @dagger.Module(
      subcomponents = ViewScopedOtherComponent.class
  )
  @DisableInstallInCheck
  interface ViewScopedOtherComponentModule {
    @Binds
    dagger.hilt.android.internal.builders.ViewComponentBuilder bind(ViewScopedOtherComponent.ViewScopedOtherComponentBuilder builder);
  }

  /**
   * Listed in ActivityComponent, making FragmentComponent its child.
   */
  @dagger.Module(
      subcomponents = FragmentComponent.class
  )
  @DisableInstallInCheck
  interface FragmentComponentModule {
    @Binds
    dagger.hilt.android.internal.builders.FragmentComponentBuilder bind(FragmentComponent.FragmentComponentBuilder builder);
  }

  /**
   * Listed in FragmentComponent. It creates ViewScopedComponent, not ViewScopedOtherComponent.
   */
  @dagger.Module(
      subcomponents = ViewScopedComponent.class
  )
  @DisableInstallInCheck
  interface ViewComponentModule {
    @Binds
    dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder bind(ViewScopedComponent.ViewScopedComponentBuilder builder);
  }

  @Singleton
  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedComponentModule.class,
          ServiceComponentModule.class
      }
  )
  public abstract static class SingletonComponent implements ByApplicationInjector, dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, dagger.hilt.internal.GeneratedComponent {
  }
}
