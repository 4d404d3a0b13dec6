/*
 * Keeps several values under one key: put appends to a list that is created on first use for that
 * key, and entrySet exposes each key with its list for iteration.
 */
package co.wellalio.makeup_girls.activities.gameplay_activity.custom_views.girl_layers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class MultiHashMap<T, S> {
    HashMap<T, ArrayList<S>> _hashMap = new HashMap<T, ArrayList<S>>();

    public void put(T key, S value) {
        ArrayList<S> arrayList = _hashMap.get(key);
        if(arrayList == null) {
            arrayList = new ArrayList<S>();
            _hashMap.put(key, arrayList);
        }
        arrayList.add(value);
    }

    public Set<Map.Entry<T, ArrayList<S>>> entrySet() {
        return _hashMap.entrySet();
    }
}
