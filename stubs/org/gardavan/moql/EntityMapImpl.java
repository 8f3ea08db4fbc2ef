// Stand-in for the org.gardavan.moql query engine library, which can't be had: only what funcx and its example call.
package org.gardavan.moql;

import java.util.HashMap;
import java.util.Map;

public class EntityMapImpl implements EntityMap {

    protected Map<String, Object> entities = new HashMap<>();

    @Override
    public void putEntity(String name, Object entity) {
        entities.put(name, entity);
    }

    @Override
    public Object getEntity(String name) {
        return entities.get(name);
    }
}
