// Stand-in backend: one API area of the stand-in server (routed by Host header and path).
package standin;

abstract class Area {
    final Store store;

    Area(Store store) {
        this.store = store;
    }

    abstract boolean owns(Call call);

    abstract Reply handle(Call call);
}
