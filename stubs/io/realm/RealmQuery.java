/*
 * Stand-in for Realm's io.realm.RealmQuery over the objects of one class. Conditions are ANDed,
 * case-sensitive as Realm's default; not() negates the next condition or group.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Tests each condition by reading the named field by reflection over an in-memory list when
 * findAll runs, unlike Realm, which evaluates queries in its native database core.
 */
public class RealmQuery<E> {

    /** The conditions of one group, and whether the whole group is negated. */
    private static class Group {
        final List<Predicate<Object>> conditions = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
        }

        Predicate<Object> combined() {
            Predicate<Object> all = o -> conditions.stream().allMatch(c -> c.test(o));
            return negated ? all.negate() : all;
        }
    }

    private final Class<E> clazz;
    private final List<E> objects;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;

    RealmQuery(Class<E> clazz, List<E> objects) {
        this.clazz = clazz;
        this.objects = objects;
        groups.push(new Group(false));
    }

    static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> valueTest) {
        Field field;
        try {
            field = field(clazz, fieldName);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getSimpleName(), e);
        }
        return add(o -> {
            try {
                return valueTest.test(field.get(o));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().conditions.add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) throw new IllegalStateException("endGroup() without beginGroup()");
        return add(groups.pop().combined());
    }

    /**
     * Returns a plain ArrayList snapshot, unlike Realm, whose findAll returns live RealmResults
     * that update after later writes.
     */
    public List<E> findAll() {
        if (groups.size() != 1) throw new IllegalStateException("A group was not ended");
        Predicate<Object> all = groups.peek().combined();
        List<E> results = new ArrayList<>();
        for (E object : objects) {
            if (all.test(object)) results.add(object);
        }
        return results;
    }
}
