/*
 * Declares generic persistence operations: save or delete one entity or a collection, query by id,
 * query all of a type with optional ordering and row limit, and clear a type.
 */
package calrafen.tm.com.calrafen.interfaces;

import java.util.Collection;
import java.util.List;

public interface IOpenHelper {
	public <T> T queryById(Class<T> type, Object id);

	public void saveAll(Collection entities);

	public void save(Object entity);

	public void delete(Object entity);

	public void deleteAll(Collection entities);

	public <T> List<T> queryAll(Class<T> type, String orderBy);

	public <T> List<T> queryAll(Class<T> type);

	public <T> List<T> queryAll(Class<T> type, String orderBy, int limit);

	public void clear(Class type);
}
