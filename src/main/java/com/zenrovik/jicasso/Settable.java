package com.zenrovik.jicasso;

// interface that any class should implement, to set/get properties

interface Settable {

// set property, specified by 'prop', to object 'val'
public void setProp (int prop, Object val);

// get property, specified by 'prop'
public Object getProp (int prop);
}
