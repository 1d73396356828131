/*
 * Builds the object graph as a tree of nested components. The singleton root hands out builders
 * for activity-retained and service components. Activity-retained hands out activity and
 * view-model builders, activity hands out fragment and view builders, and fragment hands out
 * view-with-fragment builders. Each child keeps final references to its ancestors, so lookups such
 * as the application context reach back to the root. Builders that need a seed object reject null
 * and refuse to build until it is set. View models are resolved by class-name key through
 * switching providers, each making a new view model over a new repository and data source.
 */
package com.velmebex.backyard;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.velmebex.BackYardShellActivity;
import com.velmebex.backyard.attendance.AttendanceFragment;
import com.velmebex.backyard.attendance.AttendanceViewModel;
import com.velmebex.backyard.attendance.AttendanceViewModel_HiltModules_KeyModule_ProvideFactory;
import com.velmebex.backyard.attendance.DistinguishFragment;
import com.velmebex.backyard.attendance.loaction.LocationActivity;
import com.velmebex.backyard.attendance.loaction.LocationFragment;
import com.velmebex.backyard.attendance.loaction.LocationHwFragment;
import com.velmebex.backyard.dial.DialActivity;
import com.velmebex.backyard.dial.HomeDialFragment;
import com.velmebex.backyard.dial.viewmodel.DialViewModel;
import com.velmebex.backyard.dial.viewmodel.DialViewModelKeyFactory;
import com.velmebex.backyard.down.DownActivity;
import com.velmebex.backyard.down.DownFragment;
import com.velmebex.backyard.down.DownViewModel;
import com.velmebex.backyard.down.DownViewModelKeyFactory;
import com.velmebex.backyard.mileage.OdometerViewModel;
import com.velmebex.backyard.mileage.OdometerViewModelKeyFactory;
import com.velmebex.backyard.mine.MineFragment;
import com.velmebex.backyard.mine.UserInfoFragment;
import com.velmebex.backyard.mine.viewmodel.MineViewModel;
import com.velmebex.backyard.mine.viewmodel.MineViewModelKeySetProvider;
import com.velmebex.backyard.scan.QrLoginViewModel;
import com.velmebex.backyard.scan.QrLoginViewModelKeySetProvider;
import com.velmebex.backyard.scan.ScanActivity;
import com.velmebex.backyard.scan.ScanFragment;
import com.velmebex.backyard.scan.ScanResultFragment;
import com.velmebex.express.attendance.AttendanceDataSource;
import com.velmebex.express.attendance.AttendanceRepository;
import com.velmebex.express.dial.datasource.DialDataSource;
import com.velmebex.express.dial.repository.DialRepository;
import com.velmebex.express.down.DownDataSource;
import com.velmebex.express.down.DownRepository;
import com.velmebex.express.mine.datasource.MineDataSource;
import com.velmebex.express.mine.repository.MineRepository;
import com.velmebex.express.odometer.OdometerDataSource;
import com.velmebex.express.odometer.OdometerRepository;
import com.velmebex.express.scanlogin.data.ScanLoginDataSource;

import app.scanlogin.ScanLoginRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root component. One instance is made per BackYardComponentBuilder.build call, and it holds the
 * context module that activity components read when making view-model factories.
 */
@DaggerGenerated
public final class BackYardComponentImpl extends BackYardHiltComponents.SingletonComponent {
  /**
   * Self-reference handed to every child builder, so each descendant points at this same root.
   */
  private final BackYardComponentImpl backYardComponentImpl = this;

  /**
   * Supplied by the builder. ActivityComponentImpl reads it to obtain the Application for the
   * view-model factory.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Private: instances come only from BackYardComponentBuilder.build, which has already checked
   * that the module is set.
   */
  private BackYardComponentImpl(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;

  }

  /**
   * Used by the application's component supplier. Each call returns an empty builder.
   */
  public static BackYardComponentBuilder builder() {
    return new BackYardComponentBuilder();
  }

  /**
   * Has no body, so injecting the application sets no fields.
   */
  @Override
  public void injectByApplication(ByApplication byApplication) {
  }

  /**
   * Returns a new builder on each call. Each build from it yields a separate activity-retained
   * component that shares this root.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(backYardComponentImpl);
  }

  /**
   * Each call gives a new builder bound to this root. A Service must be set on it before build.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilderImpl(backYardComponentImpl);
  }

  /**
   * Builder for the root. applicationContextModule must receive a non-null module before build is
   * called.
   */
  public static final class BackYardComponentBuilder {
    private ApplicationContextModule applicationContextModule;

    private BackYardComponentBuilder() {
    }

    /**
     * Rejects a null module at once. Calling it again replaces the earlier module.
     */
    public BackYardComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails if applicationContextModule was never called, so a root cannot exist without its
     * context module.
     */
    public BackYardHiltComponents.SingletonComponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new BackYardComponentImpl(applicationContextModule);
    }
  }

  /**
   * Needs no seed object, so build can be called directly. Each call makes a new retained
   * component.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements BackYardHiltComponents.ActivityRetainedComponent.ActivityRetainedComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    private ActivityRetainedComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
    }

    @Override
    public BackYardHiltComponents.ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(backYardComponentImpl);
    }
  }

  private static final class ServiceComponentBuilderImpl implements BackYardHiltComponents.ServiceComponent.ServiceComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    /**
     * Set by service(). build refuses to run while it is still null.
     */
    private Service service;

    private ServiceComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
    }

    @Override
    public ServiceComponentBuilderImpl service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public BackYardHiltComponents.ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(backYardComponentImpl, service);
    }
  }

  /**
   * Scope that outlives single activity instances. It owns one lazily created retained lifecycle
   * and is the parent of activity and view-model components.
   */
  private static final class ActivityRetainedComponentImpl extends BackYardHiltComponents.ActivityRetainedComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    /**
     * Self-reference passed to child builders and providers so they point at this retained
     * component.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so the lifecycle object is created on the first get and then reused
     * for this component's lifetime.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(BackYardComponentImpl backYardComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;

      initialize();

    }

    /**
     * Runs from the constructor, after the field initializers have set the self-reference the
     * provider captures. Id 0 is the only id ActivityRetainedLifecycleProvider accepts.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedLifecycleProvider<ActivityRetainedLifecycle>(backYardComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Every call returns the same instance, because the DoubleCheck provider caches its first
     * result.
     */
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Carries both ancestors, so the activity component it builds can reach the root and this
     * retained component.
     */
    private static final class ActivityComponentBuilderImpl implements BackYardHiltComponents.ActivityComponent.ActivityComponentBuilder {
      private final BackYardComponentImpl backYardComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private Activity activity;

      private ActivityComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl) {
        this.backYardComponentImpl = backYardComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      }

      @Override
      public ActivityComponentBuilderImpl activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      /**
       * Fails unless activity() was called first. Each build yields a new ActivityComponentImpl
       * under the same retained parent.
       */
      @Override
      public BackYardHiltComponents.ActivityComponent build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(backYardComponentImpl, activityRetainedComponentImpl, activity);
      }
    }

    /**
     * Per-view-model scope. It holds six providers, one for each supported view model, and builds
     * their repositories on demand.
     */
    private static final class ViewModelComponentImpl extends BackYardHiltComponents.ViewModelComponent {
      private final BackYardComponentImpl backYardComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl = this;

      /**
       * The six provider fields differ only in the id passed to ViewModelSwitchingProvider. That
       * id picks the branch taken in its get.
       */
      private Provider<AttendanceViewModel> attendanceViewModelProvider;

      private Provider<DialViewModel> dialViewModelProvider;

      private Provider<DownViewModel> downViewModelProvider;

      private Provider<MineViewModel> mineViewModelProvider;

      private Provider<OdometerViewModel> odometerViewModelProvider;

      private Provider<QrLoginViewModel> qrLoginViewModelProvider;

      private ViewModelComponentImpl(BackYardComponentImpl backYardComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          SavedStateHandle savedStateHandleParam) {
        this.backYardComponentImpl = backYardComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;

        initialize(savedStateHandleParam);

      }

      /**
       * This and the following repository methods build a new repository over a new data source on
       * every call, so no two view models share one.
       */
      private AttendanceRepository attendanceRepository() {
        return new AttendanceRepository(new AttendanceDataSource());
      }

      private DialRepository dialRepository() {
        return new DialRepository(new DialDataSource());
      }

      private DownRepository downRepository() {
        return new DownRepository(new DownDataSource());
      }

      private MineRepository mineRepository() {
        return new MineRepository(new MineDataSource());
      }

      private OdometerRepository odometerRepository() {
        return new OdometerRepository(new OdometerDataSource());
      }

      private ScanLoginRepository scanLoginRepository() {
        return new ScanLoginRepository(new ScanLoginDataSource());
      }

      /**
       * Ids 0 to 5 here pair with the case labels in ViewModelSwitchingProvider.get. A provider
       * built with any other id would throw AssertionError when asked for a value.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandle savedStateHandleParam) {
        this.attendanceViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
        this.dialViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
        this.downViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
        this.mineViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
        this.odometerViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
        this.qrLoginViewModelProvider = new ViewModelSwitchingProvider<>(backYardComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      }

      /**
       * Maps each view model's fully qualified class name to its provider. For example, the key
       * ending in DownViewModel yields the id 2 provider, whose get returns new DownViewModel(new
       * DownRepository(new DownDataSource())). A new map is built on every call. The raw Provider
       * casts widen each typed provider to Provider<ViewModel>.
       */
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(6).put("com.velmebex.backyard.attendance.AttendanceViewModel", ((Provider) attendanceViewModelProvider)).put("com.velmebex.backyard.dial.viewmodel.DialViewModel", ((Provider) dialViewModelProvider)).put("com.velmebex.backyard.down.DownViewModel", ((Provider) downViewModelProvider)).put("com.velmebex.backyard.mine.viewmodel.MineViewModel", ((Provider) mineViewModelProvider)).put("com.velmebex.backyard.mileage.OdometerViewModel", ((Provider) odometerViewModelProvider)).put("com.velmebex.backyard.scan.QrLoginViewModel", ((Provider) qrLoginViewModelProvider)).build();
      }

      // Creates the view model selected by id on every call.
      private static final class ViewModelSwitchingProvider<T> implements Provider<T> {
        private final BackYardComponentImpl backYardComponentImpl;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

        private final ViewModelComponentImpl viewModelComponentImpl;

        private final int id;

        /**
         * get reads only viewModelComponentImpl, which supplies the repository for the chosen view
         * model.
         */
        private ViewModelSwitchingProvider(BackYardComponentImpl backYardComponentImpl,
            ActivityRetainedComponentImpl activityRetainedComponentImpl,
            ViewModelComponentImpl viewModelComponentImpl, int id) {
          this.backYardComponentImpl = backYardComponentImpl;
          this.activityRetainedComponentImpl = activityRetainedComponentImpl;
          this.viewModelComponentImpl = viewModelComponentImpl;
          this.id = id;
        }

        /**
         * The unchecked cast to T holds because each provider is created with the id of its own
         * view-model type.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          switch (id) {
            case 0: // com.velmebex.backyard.attendance.AttendanceViewModel 
            return (T) new AttendanceViewModel(viewModelComponentImpl.attendanceRepository());

            case 1: // com.velmebex.backyard.dial.viewmodel.DialViewModel 
            return (T) new DialViewModel(viewModelComponentImpl.dialRepository());

            case 2: // com.velmebex.backyard.down.DownViewModel 
            return (T) new DownViewModel(viewModelComponentImpl.downRepository());

            case 3: // com.velmebex.backyard.mine.viewmodel.MineViewModel 
            return (T) new MineViewModel(viewModelComponentImpl.mineRepository());

            case 4: // com.velmebex.backyard.mileage.OdometerViewModel 
            return (T) new OdometerViewModel(viewModelComponentImpl.odometerRepository());

            case 5: // com.velmebex.backyard.scan.QrLoginViewModel 
            return (T) new QrLoginViewModel(viewModelComponentImpl.scanLoginRepository());

            // Reached only for an id outside 0 to 5. The bad id becomes the AssertionError
            // message.
            default: throw new AssertionError(id);
          }
        }
      }
    }

    // Only id 0, the retained lifecycle, is known.
    private static final class ActivityRetainedLifecycleProvider<T> implements Provider<T> {
      private final BackYardComponentImpl backYardComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      /**
       * Package-private constructor. The shown caller in initialize passes id 0.
       */
      ActivityRetainedLifecycleProvider(BackYardComponentImpl backYardComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.backYardComponentImpl = backYardComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        // Each call builds a new lifecycle object. Reuse comes from the DoubleCheck wrapper in
        // ActivityRetainedComponentImpl, not from this provider.
        return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
      }
    }
  }

  /**
   * Builder for view components inside a fragment. It carries all four ancestors, so the component
   * it builds keeps the full chain up to the root.
   */
  private static final class ViewWithFragmentComponentBuilderImpl implements BackYardHiltComponents.ViewScopedComponent.ViewScopedComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private View view;

    private ViewWithFragmentComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Fails until view() has received a non-null View.
     */
    @Override
    public BackYardHiltComponents.ViewScopedComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Service scope. Its only ancestor reference is the root.
   */
  private static final class ServiceComponentImpl extends BackYardHiltComponents.ServiceComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ServiceComponentImpl serviceComponentImpl = this;

    private ServiceComponentImpl(BackYardComponentImpl backYardComponentImpl,
        Service serviceParam) {
      this.backYardComponentImpl = backYardComponentImpl;


    }
  }

  /**
   * Created by ActivityComponentImpl.fragmentComponentBuilder, with that activity component as the
   * parent.
   */
  private static final class FragmentComponentBuilderImpl implements BackYardHiltComponents.FragmentComponent.FragmentComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilderImpl fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Requires fragment() first. Each build makes a new FragmentComponentImpl under the same
     * activity.
     */
    @Override
    public BackYardHiltComponents.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Activity scope. It supplies the inputs for the Hilt view-model factory and builders for
   * fragment and view components, and it receives injection calls for the activities named in its
   * inject methods.
   */
  private static final class ActivityComponentImpl extends BackYardHiltComponents.ActivityComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        Activity activityParam) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    /**
     * Assembles the factory from three parts: the Application taken from the root's context
     * module, the current set of view-model keys, and a new view-model component builder. That
     * builder is tied to the retained component, so view models made through it become children of
     * the retained scope, not of this activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(backYardComponentImpl.applicationContextModule), getViewModelKeys(), new ViewModelComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl));
    }

    /**
     * Builds a new set on each call from six key providers, one for each view model. The key
     * values themselves come from those providers.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(6).add(AttendanceViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(DialViewModelKeyFactory.provide()).add(DownViewModelKeyFactory.provide()).add(MineViewModelKeySetProvider.provide()).add(OdometerViewModelKeyFactory.provide()).add(QrLoginViewModelKeySetProvider.provide()).build();
    }

    /**
     * Gives a new builder on each call. A SavedStateHandle must be set on it before build.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl);
    }

    /**
     * Passes this activity component as the parent, so fragments built here can reach it and its
     * ancestors.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Builds view components that hang directly off this activity, with no fragment parent.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    /**
     * Like the other activity inject methods here, it has no body, so the activity passed in gets
     * no injected fields.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectLocationActivity(LocationActivity locationActivity) {
    }

    @Override
    public void injectBackYardShellActivity(BackYardShellActivity backYardShellActivity) {
    }

    @Override
    public void injectDialActivity(DialActivity dialActivity) {
    }

    @Override
    public void injectDownActivity(DownActivity downActivity) {
    }

    @Override
    public void injectScanActivity(ScanActivity scanActivity) {
    }
  }

  /**
   * Builder for views with no fragment parent. It carries the activity component and both of its
   * ancestors.
   */
  private static final class ViewComponentBuilderImpl implements BackYardHiltComponents.ViewScopedOtherComponent.ViewScopedOtherComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private View view;

    private ViewComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilderImpl view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    /**
     * Requires view() first. Returns a new ViewComponentImpl each time.
     */
    @Override
    public BackYardHiltComponents.ViewScopedOtherComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl, view);
    }
  }

  /**
   * Leaf of the fragment branch. It stores its four ancestors and declares no bindings of its own.
   */
  private static final class ViewWithFragmentComponentImpl extends BackYardHiltComponents.ViewScopedComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private final ViewWithFragmentComponentImpl viewWithFragmentComponentImpl = this;

    private ViewWithFragmentComponentImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;


    }
  }

  /**
   * Bound to the activity-retained component rather than an activity, so view models built through
   * it belong to the retained scope.
   */
  private static final class ViewModelComponentBuilderImpl implements BackYardHiltComponents.ViewModelComponent.ViewModelComponentBuilder {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelComponentBuilderImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    /**
     * Refuses to build until savedStateHandle() has received a non-null handle. The handle is then
     * passed to the new ViewModelComponentImpl.
     */
    @Override
    public BackYardHiltComponents.ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ActivityRetainedComponentImpl.ViewModelComponentImpl(backYardComponentImpl, activityRetainedComponentImpl, savedStateHandle);
    }
  }

  /**
   * Leaf of the activity branch for views. It keeps its three ancestors and declares no bindings
   * of its own.
   */
  private static final class ViewComponentImpl extends BackYardHiltComponents.ViewScopedOtherComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final ViewComponentImpl viewComponentImpl = this;

    private ViewComponentImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }
  }

  /**
   * Fragment scope. It delegates its view-model factory to the parent activity and receives
   * injection calls for the fragments named in its inject methods.
   */
  private static final class FragmentComponentImpl extends BackYardHiltComponents.FragmentComponent {
    private final BackYardComponentImpl backYardComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(BackYardComponentImpl backYardComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.backYardComponentImpl = backYardComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    /**
     * Reuses the parent activity's factory recipe, so a fragment's view models use the same key
     * set and the same retained parent as the activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component as the parent, so views built here keep the fragment in their
     * chain.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentComponentBuilderImpl(backYardComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragmentComponentImpl);
    }

    /**
     * Like the other fragment inject methods here, it has no body, so the fragment passed in gets
     * no injected fields.
     */
    @Override
    public void injectAttendanceFragment(AttendanceFragment attendanceFragment) {
    }

    @Override
    public void injectDistinguishFragment(DistinguishFragment distinguishFragment) {
    }

    @Override
    public void injectLocationFragment(LocationFragment locationFragment) {
    }

    @Override
    public void injectLocationHwFragment(LocationHwFragment locationHwFragment) {
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
    }

    @Override
    public void injectHomeDialFragment(HomeDialFragment homeDialFragment) {
    }

    @Override
    public void injectDownFragment(DownFragment downFragment) {
    }

    @Override
    public void injectMineFragment(MineFragment mineFragment) {
    }

    @Override
    public void injectUserInfoFragment(UserInfoFragment userInfoFragment) {
    }

    @Override
    public void injectScanFragment(ScanFragment scanFragment) {
    }

    @Override
    public void injectScanResultFragment(ScanResultFragment scanResultFragment) {
    }
  }
}
