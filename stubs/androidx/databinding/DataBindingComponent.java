// Stand-in for the component interface the data-binding compiler generates in the app; no binding adapter needs an instance here.
package androidx.databinding;

public interface DataBindingComponent {
}
